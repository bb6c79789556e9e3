/*
 * Builds the mall page: a product list and an image carousel, each filled by its own HTTP request,
 * plus pull-to-refresh and a search button. initView binds the views, opens the "user" preferences
 * and fires both requests. When a reply has result code 200, ProductListHttp or callback keeps the
 * parsed bean in commodity or carousel and rebuilds the list adapter or the carousel images from
 * it. Row and image clicks look up the product at the clicked position in those kept beans and
 * open CommodityPageActivity with its id, name and price. Search goes through MartQuery and comes
 * back as a filtered product request answered by the same ProductListHttp.
 */
package cn.garreren.materialdesign.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.garreren.materialdesign.Activity.mart.CommodityPageActivity;
import cn.garreren.materialdesign.Activity.mart.MartQuery;
import cn.garreren.materialdesign.Adapter.MallAdapter;
import cn.garreren.materialdesign.Bean.CarouselBean;
import cn.garreren.materialdesign.Bean.CommodityListBean;
import cn.garreren.materialdesign.Constant.User;
import cn.garreren.materialdesign.R;
import cn.garreren.materialdesign.Utils.Cheeses;
import cn.garreren.materialdesign.Utils.https.BaseHttpCallback;
import cn.garreren.materialdesign.Utils.https.HttpCallback;
import cn.garreren.materialdesign.Utils.https.HttpFactory;
import cn.garreren.materialdesign.View.LoadingDialog;
import cn.garreren.materialdesign.View.imagecycleview.ADInfo;
import cn.garreren.materialdesign.View.imagecycleview.ImageCycleView;
import cn.garreren.materialdesign.View.refresh.PullRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class MallFragment extends BaseFragment implements AdapterView.OnItemClickListener, PullRefreshLayout.OnRefreshListener,View.OnClickListener {

    private CommodityListBean commodity;
    private MallAdapter adapter;
    private PullRefreshLayout pullRefresh;
    private ListView mall_list;
    private CarouselBean carousel;
    private SharedPreferences sp;
    private FloatingActionButton search;

    @Override
    public View initView() {
        View view = View.inflate(ctx, R.layout.fragment_mall, null);
        mAdView = (ImageCycleView) view.findViewById(R.id.ad_view);
        mall_list = (ListView) view.findViewById(R.id.orderList);
        search = (FloatingActionButton) view.findViewById(R.id.search);
        pullRefresh = (PullRefreshLayout) view.findViewById(R.id.pullRefresh);
        pullRefresh.setRefreshStyle(Cheeses.getRefreshStyle());
        // Must come before requestData, which reads the stored user id from these preferences.
        sp = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
        requestData();
        setOnClick();
        return view;
    }

    /**
     * Runs at start and on pull-to-refresh. Only the product-list callback dismisses the loading
     * dialog; the carousel callback does not. The stored user id is sent, or an empty string when
     * none is saved.
     */
    private void requestData() {

        LoadingDialog.createLoadingDialog(ctx, "加载中...");
        HttpFactory.getProductList(ctx, ProductListHttp, sp.getString(User.SP_USERID, ""), "getProductList");
        HttpFactory.getAllCarousel(ctx, callback, "getAllCarousel");

    }

    private void setOnClick() {
        mall_list.setOnItemClickListener(this);
        pullRefresh.setOnRefreshListener(this);
        search.setOnClickListener(this);
    }

    @Override
    public void initDate() {

    }


    /**===============================轮播====================**/
    private ArrayList<ADInfo> infos = new ArrayList<ADInfo>();
    /**
     * Bound in initView; onResume, onPause and onDestroy all call it, so they rely on initView
     * having run first.
     */
    private ImageCycleView mAdView;

    /**
     * 图片轮播接口
     */
    private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

        // position indexes carousel.getData() directly. This lines up because cycleView builds
        // infos from that same list in the same order, and carousel is assigned just before
        // cycleView runs.
        @Override
        public void onImageClick(ADInfo info, int position, View imageView) {
            Intent intent = new Intent(ctx, CommodityPageActivity.class);
            intent.putExtra(User.PRODUCT_ID, carousel.getData().get(position).getProductId());
            intent.putExtra(User.PRODUCT_NAME, carousel.getData().get(position).getProName());
            intent.putExtra(User.PRODUCT_PRICE, carousel.getData().get(position).getProPrice());
            startActivity(intent);
        }

        //让图片加载器加载图片
        @Override
        public void displayImage(String imageURL, ImageView imageView) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(ctx));
            ImageLoader.getInstance().displayImage(imageURL, imageView);
        }

    };

    protected ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Clears infos, then adds one ADInfo per carousel entry in list order, each with its picture
     * URL and product name, and hands the list and click listener to the view. With three entries,
     * a click on the second image reports position 1, which maps back to
     * carousel.getData().get(1).
     */
    private void cycleView() {
        infos.clear();
        for (int i = 0; i < carousel.getData().size(); i++) {
            ADInfo info = new ADInfo();
            info.setUrl(carousel.getData().get(i).getPictureUrl());
            info.setType(carousel.getData().get(i).getProName());
            infos.add(info);
        }
        mAdView.setImageResources(infos, mAdCycleViewListener);
        imageLoader.init(ImageLoaderConfiguration.createDefault(ctx));
    }

    @Override
    public void onResume() {
        super.onResume();
        //开始自动翻页
        mAdView.startImageCycle();
    }

    @Override
    public void onPause() {
        super.onPause();
        //停止翻页
        mAdView.pushImageCycle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //退出时销毁定时器
        mAdView.pushImageCycle();
    }
    /**========================结束轮播==============================**/


    HttpCallback ProductListHttp = new HttpCallback() {

        @Override
        public void onStartRequest(String threadName) {

        }

        @Override
        public void onFinish(boolean success, String respond, String threadName) {
            // Both run before parsing, so the dialog and the refresh spinner end on every reply
            // whatever its result code, including replies to search requests.
            LoadingDialog.dismissDialog();
            pullRefresh.setRefreshing(false);
            CommodityListBean reply = JSON.parseObject(respond, CommodityListBean.class);
            alertToast(reply.getMsg());

            // Only 200 fills the list, and 2 sends the user to Login(). Any other code just shows
            // msg and keeps the old list, with the commodity its rows were built from.
            if (reply.getResultcode() == 200) {
                commodity = reply;
                // A new adapter is built from the new list, so row positions line up with
                // commodity.getData() as read by onItemClick.
                adapter = new MallAdapter(ctx, commodity.getData());
                mall_list.setAdapter(adapter);
            } else if (reply.getResultcode() == 2) {
                Login();
            }

        }

        @Override
        public void onCancel(String threadName) {

        }

        @Override
        public void onScokedTimeOut(boolean result) {

        }

        @Override
        public void onScokedNo(boolean result) {

        }

        @Override
        public void onFail() {

        }
    };


    BaseHttpCallback callback = new BaseHttpCallback(ctx) {
        @Override
        public void onStartRequest(String urlId) {
            // This field is built before onAttach sets the fragment's ctx, so each request hands it on.
            ctx = MallFragment.this.ctx;
        }

        @Override
        public void onFinish(boolean success, String respond, String threadName) {
            // The base handling runs first. Only code 200 rebuilds the carousel; otherwise the
            // earlier images stay, with the carousel data they were built from.
            super.onFinish(success, respond, threadName);
            CarouselBean reply = JSON.parseObject(respond, CarouselBean.class);
            if (reply.getResultcode() == 200) {
                carousel = reply;
                cycleView();
            }

        }
    };


    /**
     * Reads the product at the clicked row from commodity, the bean the current adapter was built
     * from. It passes that product's id, name and price as extras keyed by User.PRODUCT_ID,
     * PRODUCT_NAME and PRODUCT_PRICE.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(ctx, CommodityPageActivity.class);
        intent.putExtra(User.PRODUCT_ID, commodity.getData().get(position).getProId());
        intent.putExtra(User.PRODUCT_NAME, commodity.getData().get(position).getProName());
        intent.putExtra(User.PRODUCT_PRICE, commodity.getData().get(position).getProPrice());
        startActivity(intent);
    }

    /**
     * Reruns requestData, which asks for the unfiltered product list. A refresh after a search
     * therefore replaces the filtered results with the full list, and it shows the loading dialog
     * again.
     */
    @Override
    public void onRefresh() {
        requestData();
    }

    /**
     * The search button opens MartQuery with request code 1; its reply arrives in
     * onActivityResult.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search:
                Intent intent = new Intent(ctx, MartQuery.class);
                startActivityForResult(intent, 1);
                break;
        }
    }

    /**
     * Acts on resultCode 1 whatever the requestCode, reading the ProClassId and proName extras and
     * sending a filtered product request. The reply goes to ProductListHttp, so the list changes
     * only on code 200. No loading dialog is opened here, though onFinish still calls
     * dismissDialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1) {
            String ProClassId = data.getStringExtra("ProClassId");
            String proName = data.getStringExtra("proName");
            HttpFactory.getProductLists(ctx, ProductListHttp, sp.getString(User.SP_USERID, ""), proName, ProClassId, "getProductList");
        }
    }
}
