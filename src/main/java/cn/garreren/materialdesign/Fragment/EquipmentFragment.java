/*
 * Builds the equipment tab page, where each of three entries opens its own screen. initView
 * inflates the layout and gives all three entries one shared listener. onClick maps the clicked
 * view's id to an activity class and starts it. initDate has nothing to load.
 */
package cn.garreren.materialdesign.Fragment;

import android.content.Intent;
import android.view.View;

import cn.garreren.materialdesign.Activity.Equipment.AllWeight;
import cn.garreren.materialdesign.Activity.Equipment.DayWeight;
import cn.garreren.materialdesign.Activity.Equipment.ElectronicBalance;
import cn.garreren.materialdesign.R;

/**
 * Equipment tab: entries for the scale screen, today's weighings and all weighings.
 */
public class EquipmentFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public View initView() {
        View view = View.inflate(ctx, R.layout.fragment_equipment, null);
        view.findViewById(R.id.equipment_balance).setOnClickListener(this);
        view.findViewById(R.id.equipment_day).setOnClickListener(this);
        view.findViewById(R.id.equipment_all).setOnClickListener(this);
        return view;
    }

    @Override
    public void initDate() {

    }

    @Override
    public void onClick(View v) {
        Class clazz = null;
        // Chosen by view id. A new entry in the layout needs both a listener in initView and a
        // case here.
        switch (v.getId()) {
            case R.id.equipment_balance:
                clazz = ElectronicBalance.class;
                break;
            case R.id.equipment_day:
                clazz = DayWeight.class;
                break;
            case R.id.equipment_all:
                clazz = AllWeight.class;
                break;
        }
        startActivity(new Intent(ctx, clazz));
    }
}
