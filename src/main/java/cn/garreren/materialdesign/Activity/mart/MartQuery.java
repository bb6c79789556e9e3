/*
 * Search form for the mall. initData loads the top categories into the first spinner, and choosing
 * one requests its subcategories for the second spinner. Choosing a subcategory records its id.
 * The search button returns that id and the trimmed product name to the caller with result code 1
 * and closes the screen.
 */
package cn.garreren.materialdesign.Activity.mart;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import cn.garreren.materialdesign.Activity.BaseActivity;
import cn.garreren.materialdesign.Bean.CategoryBean;
import cn.garreren.materialdesign.R;
import cn.garreren.materialdesign.Utils.https.BaseHttpCallback;
import cn.garreren.materialdesign.Utils.https.HttpFactory;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class MartQuery extends BaseActivity implements View.OnClickListener {

    private Button search;
    private EditText goodsName;
    private Spinner category, SmallClass;
    /**
     * Pairs of parallel lists: listName and listId hold categories, and proName and proId hold
     * their subcategories, so index i in a name list matches index i in its id list.
     */
    private List<String> listName, listId, proName, proId;
    /**
     * Shared by both spinner setups and reassigned each time; each spinner keeps the adapter it
     * was given.
     */
    private ArrayAdapter adapter;
    /**
     * Empty until a subcategory is selected, so a search before that sends an empty id.
     */
    private String ProClassId = "";

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_mall_query);
    }

    @Override
    protected void init() {
        search = (Button) findViewById(R.id.search);
        goodsName = (EditText) findViewById(R.id.goodsName);
        category = (Spinner) findViewById(R.id.category);
        SmallClass = (Spinner) findViewById(R.id.SmallClass);
        listName = new ArrayList<>();
        listId = new ArrayList<>();
        proName = new ArrayList<>();
        proId = new ArrayList<>();
    }

    @Override
    protected void initData() {
        setToolBar("商品搜索");
        HttpFactory.getCategories(this, categoryHttp, "getCategories");
    }

    @Override
    protected void setOnClickListener() {
        search.setOnClickListener(this);
    }

    BaseHttpCallback categoryHttp = new BaseHttpCallback(this) {

        @Override
        public void onFinish(boolean success, String respond, String threadName) {
            super.onFinish(success, respond, threadName);
            CategoryBean category = JSON.parseObject(respond, CategoryBean.class);
            // Both lists are cleared together before refilling to keep their indexes aligned.
            listId.clear();
            listName.clear();
            for (int i = 0; i < category.getData().size(); i++) {
                listName.add(category.getData().get(i).getCateName());
                listId.add(category.getData().get(i).getCateId());

            }
            setSpinner();
        }

        private void setSpinner() {
            adapter = new ArrayAdapter<>(MartQuery.this, android.R.layout.simple_spinner_item, listName);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            category.setAdapter(adapter);
            category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Uses the position to pick the matching id; for example, with listId
                    // ["3","8"], choosing the second entry requests the subcategories of "8". A
                    // Spinner reports its initial selection once an adapter is set, so the first
                    // category's subcategories load without a tap.
                    HttpFactory.getProClass(MartQuery.this, ProClass, listId.get(i), "getProClass");
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
    };

    BaseHttpCallback ProClass = new BaseHttpCallback(this) {

        @Override
        public void onFinish(boolean success, String respond, String threadName) {
            super.onFinish(success, respond, threadName);
            CategoryBean category = JSON.parseObject(respond, CategoryBean.class);
            proId.clear();
            proName.clear();
            // A category without subcategories searches with none, not the last category's.
            ProClassId = "";
            for (int i = 0; i < category.getData().size(); i++) {
                proName.add(category.getData().get(i).getCateName());
                proId.add(category.getData().get(i).getCateId());
            }

            adapter = new ArrayAdapter<>(MartQuery.this, android.R.layout.simple_spinner_item, proName);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            SmallClass.setAdapter(adapter);
            SmallClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Holds the last selected subcategory; a category change clears it and reloads
                    // the list, and the next selection replaces it.
                    ProClassId = proId.get(i);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search:
                Intent intent = new Intent();
                // Shows the subcategory id being sent before returning.
                alertToast(ProClassId);
                intent.putExtra("ProClassId", ProClassId);
                intent.putExtra("proName", goodsName.getText().toString().trim());
                // Result code 1 carries both extras; the name is trimmed, so a blank field sends
                // an empty string.
                setResult(1, intent);
                finish();
                break;
        }
    }
}
