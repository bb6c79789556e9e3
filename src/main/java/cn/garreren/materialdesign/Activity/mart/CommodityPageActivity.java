/*
 * Product detail screen. init takes the product's name, id and price from the launching Intent,
 * binds the views, and at once requests the product's details with this activity as the callback.
 * The reply lands in onFinish, which loads up to five images plus the price and text fields. The
 * floating button opens a Snackbar whose action sends an add-to-cart request; that reply goes to
 * the separate callback field, which only shows the server's message. The menu offers back
 * navigation and a jump to ShoppingCart.
 */
package cn.garreren.materialdesign.Activity.mart;

import android.content.Intent;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garreren.materialdesign.Activity.BaseActivity;
import cn.garreren.materialdesign.Bean.LoginBean;
import cn.garreren.materialdesign.Bean.productDetailsBean;
import cn.garreren.materialdesign.Constant.User;
import cn.garreren.materialdesign.R;
import cn.garreren.materialdesign.Utils.Cheeses;
import cn.garreren.materialdesign.Utils.https.BaseHttpCallback;
import cn.garreren.materialdesign.Utils.https.HttpCallback;
import cn.garreren.materialdesign.Utils.https.HttpFactory;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 商品详情界面
 */
public class CommodityPageActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Copied from Intent extras in init; productId is the key for both the detail request and the
     * add-to-cart request.
     */
    private String productName,
            productId,
            productPrice;

    private TextView new_price,
            commodity_describe,
            specifications,
            attribute;

    private ImageView backdrop,
            image1,
            image2,
            image3,
            image4;

    private FloatingActionButton fab;
    private CoordinatorLayout main_content;

    /**
     * Last parsed detail reply, replaced on each response.
     */
    private productDetailsBean product;

    /**
     * Handles only the add-to-cart reply. It parses the body as LoginBean just to read its message
     * and toasts it whatever the result code, so success and failure differ only in the text.
     */
    HttpCallback callback = new BaseHttpCallback(this) {
        @Override
        public void onFinish(boolean success, String respond, String threadName) {
            LoginBean result = JSON.parseObject(respond, LoginBean.class);
            CommodityPageActivity.this.alertToast(result.getMsg());
        }
    };

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_commodity);
    }

    @Override
    protected void init() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Shows the up arrow; its clicks arrive as android.R.id.home in onOptionsItemSelected,
        // which closes the screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        productName = intent.getStringExtra(User.PRODUCT_NAME);
        main_content = (CoordinatorLayout) findViewById(R.id.main_content);

        productId = intent.getStringExtra(User.PRODUCT_ID);
        productPrice = intent.getStringExtra(User.PRODUCT_PRICE);
        CollapsingToolbarLayout collapsingToolbar =
                (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        // The collapsing toolbar shows the name passed in the Intent, not the name in the server
        // reply.
        collapsingToolbar.setTitle(productName);
        backdrop = (ImageView) findViewById(R.id.backdrop);
        new_price = (TextView) findViewById(R.id.new_price);
        commodity_describe = (TextView) findViewById(R.id.commodity_describe);
        specifications = (TextView) findViewById(R.id.specifications);
        attribute = (TextView) findViewById(R.id.attribute);

        fab = (FloatingActionButton) findViewById(R.id.fab);
        image1 = (ImageView) findViewById(R.id.image1);
        image2 = (ImageView) findViewById(R.id.image2);
        image3 = (ImageView) findViewById(R.id.image3);
        image4 = (ImageView) findViewById(R.id.image4);

        // Sent last, after every view is bound, because onFinish writes to those views.
        HttpFactory.getProductDetail(this, this, productId, "getProductDetail");
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setOnClickListener() {
        fab.setOnClickListener(this);
    }

    /**
     * Loads a random drawable from Cheeses into the given view, center-cropped through Glide.
     */
    public void setGlide(ImageView imageView) {
        Glide.with(this).load(Cheeses.getRandomCheeseDrawable()).centerCrop().into(imageView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.mall, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both handled items fall through to the superclass call, so the base class still sees
        // every selection.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_car:
                Intent intent = new Intent(this, ShoppingCart.class);
                startActivity(intent);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab:
                // LENGTH_INDEFINITE keeps the prompt until its action is tapped or it is
                // dismissed, so nothing is sent unless the user confirms.
                Snackbar.make(main_content, "是否添加到购物车?", Snackbar.LENGTH_INDEFINITE)
                        .setAction("好的", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Uses the stored user id, or an empty string when none is saved,
                                // and routes the reply to callback rather than to this activity's
                                // onFinish.
                                HttpFactory.joinShoppingCart(CommodityPageActivity.this, callback,
                                        sp.getString(User.SP_USERID, ""), productId, "joinShoppingCart");
                            }
                        }).show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFinish(boolean success, String respond, String threadName) {
        super.onFinish(success, respond, threadName);
        product = JSON.parseObject(respond, productDetailsBean.class);
        // Any code other than 200 leaves the screen as laid out, without a message.
        if (product.getResultcode() == 200) {
            // Each extra image is hidden when its URL is null and shown otherwise. Visibility is
            // set both ways, so a view hidden by an earlier reply is made visible again.
            if (product.getData().getPicUrl1() == null) {
                image1.setVisibility(View.GONE);
            }else {
                image1.setVisibility(View.VISIBLE);
            }
            if (product.getData().getPicUrl2() == null) {
                image2.setVisibility(View.GONE);
            }else {
                image2.setVisibility(View.VISIBLE);
            }
            if (product.getData().getPicUrl3() == null) {
                image3.setVisibility(View.GONE);
            }else {
                image3.setVisibility(View.VISIBLE);
            }
            if (product.getData().getPicUrl4() == null) {
                image4.setVisibility(View.GONE);
            }else {
                image4.setVisibility(View.VISIBLE);
            }
            // Image 0 is the header backdrop and is always requested; images 1 to 4 are still
            // passed to ImageLoader even when hidden.
            ImageLoader.getInstance().displayImage(product.getData().getPicUrl0(), backdrop);
            ImageLoader.getInstance().displayImage(product.getData().getPicUrl1(), image1);
            ImageLoader.getInstance().displayImage(product.getData().getPicUrl2(), image2);
            ImageLoader.getInstance().displayImage(product.getData().getPicUrl3(), image3);
            ImageLoader.getInstance().displayImage(product.getData().getPicUrl4(), image4);
            // Prefixes the price with the full-width currency sign; for example, a price of 99
            // shows as ￥99.
            new_price.setText("￥"+ product.getData().getProPrice());
            commodity_describe.setText(product.getData().getDetail());
            specifications.setText(product.getData().getSpecifications());
            attribute.setText(product.getData().getAttribute());
        }
    }
}
