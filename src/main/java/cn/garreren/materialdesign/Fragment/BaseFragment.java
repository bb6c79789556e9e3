package cn.garreren.materialdesign.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.garreren.materialdesign.Activity.Setting.Login;

/**
 * Tab page of MainActivity: initView builds the page, initDate fills it once the activity exists.
 */
public abstract class BaseFragment extends Fragment {
    protected Context ctx;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ctx = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initDate();
    }

    /**
     * MainActivity adds each tab's page to one container and marks the checked one primary, which
     * sets this hint: only that page's view shows, also when a tab shown before is checked again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getView() != null) getView().setVisibility(isVisibleToUser ? View.VISIBLE : View.GONE);
    }

    public abstract View initView();

    public abstract void initDate();

    protected void alertToast(String text) {
        Toast.makeText(ctx, text, Toast.LENGTH_SHORT).show();
    }

    public void Login() {
        startActivity(new Intent(ctx, Login.class));
    }
}
