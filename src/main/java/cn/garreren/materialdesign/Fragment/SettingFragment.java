/*
 * Builds the settings page: a header showing the stored user name or a login prompt, a six-entry
 * menu, and buttons for login, orders, repairs and logout. Menu rows and buttons open their
 * activities. Logout instead sends an exitLogin request with the stored user id, and callback
 * clears the saved login state when the reply code is 200 or 2. setUserName keeps the header in
 * step with the "user" preferences and is called from initView, initDate, onResume and whenever
 * the fragment becomes visible.
 */
package cn.garreren.materialdesign.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.garreren.materialdesign.Activity.Setting.About;
import cn.garreren.materialdesign.Activity.Setting.CompanyProfile;
import cn.garreren.materialdesign.Activity.Setting.Login;
import cn.garreren.materialdesign.Activity.Setting.ManagementSddress;
import cn.garreren.materialdesign.Activity.Setting.ModifyPassword;
import cn.garreren.materialdesign.Activity.Setting.OrderList;
import cn.garreren.materialdesign.Activity.Setting.PersonalActivity;
import cn.garreren.materialdesign.Activity.Setting.ProductRepair;
import cn.garreren.materialdesign.Adapter.SettingAdapter;
import cn.garreren.materialdesign.Bean.LoginBean;
import cn.garreren.materialdesign.Constant.User;
import cn.garreren.materialdesign.R;
import cn.garreren.materialdesign.Utils.https.BaseHttpCallback;
import cn.garreren.materialdesign.Utils.https.HttpFactory;
import cn.garreren.materialdesign.View.ListViewForScrollView;
import cn.garreren.materialdesign.Web.WebViewActivity;

import com.alibaba.fastjson.JSON;

public class SettingFragment extends BaseFragment implements AdapterView.OnItemClickListener,View.OnClickListener {

    private ListViewForScrollView setting_list;
    /**
     * data and icon are parallel arrays read by index, and onItemClick maps positions 0 to 5 to
     * this same order. Reordering or adding an entry means changing all three together.
     */
    private String[] data = {"个人信息","修改密码", "地址管理", "公司简介","示例公司官网", "关于"};
    private int[]  icon = {R.mipmap.setting_information,R.mipmap.setting_changes,R.mipmap.setting_add,R.mipmap.setting_blurb,R.mipmap.setting_blurb,R.mipmap.setting_blurb};
    private ImageView setting_login;
    private LinearLayout fragment_repair;
    private SharedPreferences sp;
    private TextView userName,exitLogin;
    private LinearLayout viewOrders;

    @Override
    public View initView() {
        View view = View.inflate(ctx, R.layout.fragment_setting, null);
        setting_list = (ListViewForScrollView) view.findViewById(R.id.setting_list);
        setting_login = (ImageView) view.findViewById(R.id.setting_login);
        fragment_repair = (LinearLayout) view.findViewById(R.id.fragment_repair);
        // sp, userName and exitLogin must all be set before setUserName below, which reads the
        // login flag and updates both views.
        sp = ctx.getSharedPreferences("user", Context.MODE_PRIVATE);
        userName = (TextView) view.findViewById(R.id.userName);
        exitLogin = (TextView) view.findViewById(R.id.exitLogin);
        viewOrders = (LinearLayout) view.findViewById(R.id.viewOrders);
        setUserName();
        return view;
    }

    @Override
    public void initDate() {
        setUserName();
        SettingAdapter adapter = new SettingAdapter(ctx);
        adapter.setData(data, icon);
        setting_list.setAdapter(adapter);
        setting_list.setOnItemClickListener(this);
        setting_login.setOnClickListener(this);
        fragment_repair.setOnClickListener(this);
        exitLogin.setOnClickListener(this);
        viewOrders.setOnClickListener(this);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent;
        Class clazz = null;
        boolean startPage = false;
        // Case 4 starts its activity itself and leaves startPage false, so nothing starts twice.
        switch (position) {
            case 0:
               clazz = PersonalActivity.class;
                startPage = true;
                break;
            case 1:
                clazz = ModifyPassword.class;
                startPage = true;
                break;
            case 2:
                clazz = ManagementSddress.class;
                startPage = true;
                break;
            case 4:
                // 官网在内置浏览器中打开
                intent = new Intent(ctx, WebViewActivity.class);
                // The page address travels as the intent action, with the display name in the
                // "name" extra.
                intent.setAction("http://www.company.example/");
                intent.putExtra("name", "示例公司");
                ctx.startActivity(intent);
                break;
            case 3:
                clazz = CompanyProfile.class;
                startPage = true;
                break;
            case 5:
                clazz = About.class;
                startPage = true;
                break;
        }
        if (startPage) {
            intent = new Intent(ctx, clazz);
            startActivity(intent);
        }
    }

    /**
     * The login image opens Login only while the stored flag says logged out. When logged in,
     * clazz is set but startPage stays false, so the click does nothing. Orders and repair always
     * open their pages.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        Class clazz = null;
        Boolean startPage = false;
        switch (v.getId()) {
            case R.id.setting_login:
                if (!sp.getBoolean(User.SP_ISLOGIN, false)) {
                    startPage = true;
                }
                clazz = Login.class;
                break;
            case R.id.viewOrders:
                startPage = true;
                clazz=OrderList.class;
                break;
            case R.id.fragment_repair:
                startPage = true;
                clazz = ProductRepair.class;
                break;
            case R.id.exitLogin:
                // No page opens here; callback handles the outcome. An empty user id is sent if
                // none is stored.
                HttpFactory.exitLogin(ctx, callback, sp.getString(User.SP_USERID, ""), "exitLogin");
                break;
        }
        if (startPage) {
            intent = new Intent(ctx, clazz);
            startActivity(intent);
        }
    }

    /**
     * Writes false and empty strings instead of removing the keys, and commit writes
     * synchronously, so the setUserName call that follows already reads the logged-out state.
     */
    private void cleanUserData() {
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(User.SP_ISLOGIN, false);
        editor.putString(User.SP_USERID, "");
        editor.putString(User.SP_USERNAME, "");
        editor.commit();
    }

    BaseHttpCallback callback = new BaseHttpCallback(ctx) {
        @Override
        public void onStartRequest(String urlId) {
            // This field is built before onAttach sets the fragment's ctx, so each request hands it on.
            ctx = SettingFragment.this.ctx;
        }

        // Codes 200 and 2 both clear the local login and reset the header. Any other code leaves
        // the saved login untouched and only shows the message. Unlike the carousel callback in
        // MallFragment, this does not call super.onFinish.
        @Override
        public void onFinish(boolean success, String respond, String threadName) {
            LoginBean exitLoginBean = JSON.parseObject(respond, LoginBean.class);
            if (exitLoginBean.getResultcode() == 200) {
                cleanUserData();
                setUserName();
            }else if (exitLoginBean.getResultcode() == 2){
                cleanUserData();
                setUserName();
            }
            alertToast(exitLoginBean.getMsg());
        }


    };

    /**
     * This can be called before initView has run. The sp null check skips setUserName until
     * initView has set sp and bound the views.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser&&sp!=null) {
            setUserName();
        }
    }

    /**
     * Refreshes the header on return, so a login or logout saved while another screen was in front
     * shows up here.
     */
    @Override
    public void onResume() {
        super.onResume();
        setUserName();

    }

    /**
     * When logged in, shows the stored name (or an empty string if none is saved) and reveals the
     * logout link. Otherwise it hides the link and shows the login prompt.
     */
    private void setUserName(){
        if (sp.getBoolean(User.SP_ISLOGIN, false)) {
            userName.setText(sp.getString(User.SP_USERNAME, ""));
            exitLogin.setVisibility(View.VISIBLE);
        } else {
            exitLogin.setVisibility(View.GONE);
            userName.setText("点击登录");
        }
    }
}
