/*
 * Shows one repair request's details. init reads the request id from the launching Intent and
 * binds the text views, and initData sends the lookup with this activity as the callback. onFinish
 * then parses the JSON reply into RepairDetailsBean and fills the views. init must run before
 * initData, because initData reads the id that init stores.
 */
package cn.garreren.materialdesign.Activity.Setting;

import android.widget.TextView;

import cn.garreren.materialdesign.Activity.BaseActivity;
import cn.garreren.materialdesign.Bean.RepairDetailsBean;
import cn.garreren.materialdesign.Constant.User;
import cn.garreren.materialdesign.R;
import cn.garreren.materialdesign.Utils.https.HttpFactory;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

public class RepairHistoryDetails extends BaseActivity {
    private TextView proName, detailedLocation, repName,
            mobileNum, productNum, failureCause,
            applyTime, repStatus, completeTime,
            serviceman, repHandle, realName, repairTime;
    private String repId;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_repair_details);
    }

    @Override
    protected void init() {
        setToolBar("报修详情");
        // Id of the repair request, carried under the PRODUCT_ID extra; it is null when the
        // launcher did not set it.
        repId = getIntent().getStringExtra(User.PRODUCT_ID);
        proName = (TextView) findViewById(R.id.proName);
        detailedLocation = (TextView) findViewById(R.id.detailedLocation);
        repName = (TextView) findViewById(R.id.repName);
        mobileNum = (TextView) findViewById(R.id.mobileNum);
        productNum = (TextView) findViewById(R.id.productNum);
        failureCause = (TextView) findViewById(R.id.failureCause);
        applyTime = (TextView) findViewById(R.id.applyTime);
        repStatus = (TextView) findViewById(R.id.repStatus);
        completeTime = (TextView) findViewById(R.id.completeTime);
        serviceman = (TextView) findViewById(R.id.serviceman);
        repHandle = (TextView) findViewById(R.id.repHandle);
        realName = (TextView) findViewById(R.id.realName);
        repairTime = (TextView) findViewById(R.id.repairTime);
    }

    @Override
    protected void initData() {
        // A null or empty id sends no request and only shows an error toast, so the views keep
        // their layout defaults.
        if (repId != null && !repId.equals("")){
            // The user id comes from shared preferences and falls back to an empty string when
            // none is stored; the reply arrives through onFinish below.
            HttpFactory.getRepairScheduleById(this, this, sp.getString(User.SP_USERID, ""),
                    repId, "getRepairScheduleById");
        }else {
            alertToast("产品保修ID错误");
        }
    }

    @Override
    protected void setOnClickListener() {

    }

    @Override
    public void onFinish(boolean success, String respond, String threadName) {
        super.onFinish(success, respond, threadName);
        RepairDetailsBean repairDetails = JSON.parseObject(respond, RepairDetailsBean.class);
        // Only result code 200 fills the screen; any other code shows the server's message
        // instead.
        if (repairDetails.getResultcode() == 200) {
            ArrayList<RepairDetailsBean.Data> data = repairDetails.getData();
            // Only the first record is shown; an empty or missing list leaves every view
            // unchanged.
            if (data != null && !data.isEmpty()){
                proName.setText(data.get(0).getProName());
                detailedLocation.setText(data.get(0).getDetailedLocation());
                repName.setText(data.get(0).getRepName());
                mobileNum.setText(data.get(0).getMobileNum());
                productNum.setText(data.get(0).getProductNum());
                failureCause.setText(data.get(0).getFailureCause());
                applyTime.setText(data.get(0).getApplyTime());
                repStatus.setText(data.get(0).getRepStatus());
                // A null completion time, as for an unfinished repair, is replaced by a
                // placeholder saying there is no completion time yet.
                completeTime.setText(data.get(0).getCompleteTime() == null ? "暂没有完成时间" :
                        data.get(0).getCompleteTime());
                serviceman.setText(data.get(0).getServiceman());
                repHandle.setText(data.get(0).getRepHandle());
                realName.setText(data.get(0).getRealName());
                repairTime.setText(data.get(0).getRepairTime());
            }
        } else {
            alertToast(repairDetails.getMsg());
        }
    }
}
