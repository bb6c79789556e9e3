/*
 * Main screen with a three-button radio bar that swaps fragments into a single content frame and
 * changes the toolbar title and options menu to match. Checking a button sets selectPosition, and
 * the fragment adapter is driven by hand to show the fragment at that index. The menu is rebuilt
 * from selectPosition, so only the mall tab shows the cart action, and that action opens the
 * shopping cart.
 */
package cn.garreren.materialdesign;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.garreren.materialdesign.Activity.BaseActivity;
import cn.garreren.materialdesign.Activity.mart.ShoppingCart;
import cn.garreren.materialdesign.Fragment.BaseFragment;
import cn.garreren.materialdesign.Fragment.EquipmentFragment;
import cn.garreren.materialdesign.Fragment.MallFragment;
import cn.garreren.materialdesign.Fragment.SettingFragment;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
	private FrameLayout layout_content;
	private RadioGroup radio_main;
	private List<BaseFragment> fragments;
	private MyFragmentAdapter adapter;
	/**
	 * Index into fragments for the tab being shown; onCreateOptionsMenu reads it to pick which
	 * menu to inflate.
	 */
	private int selectPosition = 0;
	private TextView toolbar_title;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_main);
	}

	@Override
	protected void init() {
		layout_content = (FrameLayout) findViewById(R.id.layout_content);
		radio_main = (RadioGroup) findViewById(R.id.radio_main);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setTitle("");
		setSupportActionBar(toolbar);
		toolbar_title = (TextView) findViewById(R.id.toolbar_title);

		fragments = new ArrayList<BaseFragment>();
		fragments.add(new EquipmentFragment());
		fragments.add(new MallFragment());
		fragments.add(new SettingFragment());
		// The listener and the adapter must be in place before check(), because checking
		// rb_equipment calls onCheckedChanged at once, and that method uses both to show the first
		// fragment.
		radio_main.setOnCheckedChangeListener(this);
		adapter = new MyFragmentAdapter(getSupportFragmentManager());
		radio_main.check(R.id.rb_equipment);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void setOnClickListener() {

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// A checkedId not listed below falls back to position 0 without changing the title.
		selectPosition = 0;
		switch (checkedId) {
			case R.id.rb_equipment:
				selectPosition = 0;
				toolbar_title.setText("设备");
				invalidateOptionsMenu();
				break;
			case R.id.rb_mall:
				selectPosition = 1;
				toolbar_title.setText("商城");
				invalidateOptionsMenu();
				break;
			case R.id.rb_sale:
				selectPosition = 2;
				toolbar_title.setText("个人中心");
				invalidateOptionsMenu();
				break;
		}

		// No ViewPager is used here: instantiateItem adds the fragment into layout_content,
		// setPrimaryItem marks it as current, and finishUpdate commits the transaction. For
		// example, checking rb_mall gives position 1 and shows MallFragment.
		Fragment fragment = (Fragment) adapter.instantiateItem(layout_content,
				selectPosition);
		adapter.setPrimaryItem(layout_content, selectPosition, fragment);
		adapter.finishUpdate(layout_content);

	}

	public class MyFragmentAdapter extends FragmentStatePagerAdapter {

		public MyFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.clear();
		MenuInflater inflater = getMenuInflater();
		switch (selectPosition) {
			case 0:
				break;
			case 1:
				inflater.inflate(R.menu.mall, menu);
				break;
			case 2:
				break;
		}
		return true;
	}

	/**
	 * super handles the home arrow by finishing the activity; this method then opens ShoppingCart
	 * for action_car and reports every item as handled.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		Class clazz = null;
		boolean falg = false;

		switch (item.getItemId()) {
			case R.id.action_car:
				clazz = ShoppingCart.class;
				falg = true;
				break;
		}
		if (falg) {
			Intent intent = new Intent(this, clazz);
			startActivity(intent);
		}
		return true;
	}
}
