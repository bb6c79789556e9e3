/*
 * Shows a dialog with a date picker stacked above a 24-hour time picker, both preset from the
 * start string, and on confirm writes the chosen minute into the given button as text. The
 * constructor only stores its arguments. Each call to dateTimePicKDialog parses the start string,
 * builds fresh pickers and shows the dialog at once. One formatter both parses the start value and
 * formats the result, so text written back to the button can be passed in again as a later start
 * value.
 */
package cn.garreren.materialdesign.View;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期时间选择对话框, 选中的时间以 yyyy-MM-dd HH:mm 写入按钮
 */
public class DateTimePickDialogUtil {

    private final Activity activity;
    /**
     * 初始时间, 格式 yyyy-MM-dd HH:mm; 为null或无法解析时取当前时间
     */
    private final String initDateTime;
    /**
     * A fixed locale keeps the pattern's parsing and output the same whatever the device's default
     * locale is.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

    public DateTimePickDialogUtil(Activity activity, String initDateTime) {
        this.activity = activity;
        this.initDateTime = initDateTime;
    }

    /**
     * 弹出日期时间选择框, 点击"设置"后把选中的时间写入inputDate
     */
    public AlertDialog dateTimePicKDialog(final Button inputDate) {
        // The calendar starts at the current time and is reused by the click handler, which
        // overwrites it; input without a date part, such as "12:30", fails to parse and leaves it
        // unchanged.
        final Calendar calendar = Calendar.getInstance();
        if (initDateTime != null) {
            try {
                // Parsing is lenient by default, so out-of-range fields roll over: a time of
                // "10:75" becomes 11:15.
                calendar.setTime(format.parse(initDateTime));
            } catch (ParseException e) {
                // 保留当前时间
            }
        }
        final DatePicker datePicker = new DatePicker(activity);
        // DatePicker months are 0-based like Calendar.MONTH, so the value passes through without
        // adding 1; the null listener means changes are only read on confirm.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), null);
        final TimePicker timePicker = new TimePicker(activity);
        // The 24-hour view matches the HH hours in the pattern, so no AM/PM conversion is needed.
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(datePicker);
        layout.addView(timePicker);
        ScrollView scrollView = new ScrollView(activity);
        scrollView.addView(layout);

        return new AlertDialog.Builder(activity)
                .setView(scrollView)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clearing focus commits a value the user is still typing into a picker's
                        // text field, so the getters below read what is shown on screen.
                        datePicker.clearFocus();
                        timePicker.clearFocus();
                        // Seconds and milliseconds left in the calendar are not reset, but the
                        // pattern drops them when formatting.
                        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                                timePicker.getCurrentHour(), timePicker.getCurrentMinute());
                        // The button's text only changes here; cancelling just dismisses the
                        // dialog.
                        inputDate.setText(format.format(calendar.getTime()));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
