/*
 * Shows a company profile page with a collapsing toolbar, a backdrop image and a floating button
 * that leads to the company website. The page sets up its own toolbar in init instead of calling
 * setToolBar, so initData has nothing to do. Tapping the button shows a Snackbar that stays until
 * it is acted on or dismissed. Only the Snackbar's action opens WebViewActivity.
 */
package cn.garreren.materialdesign.Activity.Setting;

import android.content.Intent;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import cn.garreren.materialdesign.Activity.BaseActivity;
import cn.garreren.materialdesign.R;
import cn.garreren.materialdesign.Utils.Cheeses;
import cn.garreren.materialdesign.Web.WebViewActivity;

import com.bumptech.glide.Glide;

public class CompanyProfile extends BaseActivity implements View.OnClickListener
{
	FloatingActionButton company_web;

	@Override
	protected void setContentView()
	{
		setContentView(R.layout.activity_company_profile);
	}

	@Override
	protected void init()
	{
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		// Shows the up arrow on the toolbar that was just set as the action bar.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
		collapsingToolbar.setTitle("公司简介");
		ImageView imageView = (ImageView) findViewById(R.id.backdrop);
		// Glide loads the drawable returned by Cheeses.getRandomCheeseDrawable and center-crops it
		// to fill the backdrop.
		Glide.with(this).load(Cheeses.getRandomCheeseDrawable()).centerCrop().into(imageView);
		company_web = (FloatingActionButton) findViewById(R.id.company_web);
	}

	@Override
	protected void initData()
	{}

	@Override
	protected void setOnClickListener()
	{
		company_web.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.company_web:
			Snackbar.make(v, "进入公司官网", Snackbar.LENGTH_INDEFINITE).setAction("确定", new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent(CompanyProfile.this, WebViewActivity.class);
					// WebViewActivity receives the site address as the intent action and a display
					// name in the name extra.
					intent.setAction("http://www.company.example/");
					intent.putExtra("name", "示例公司");
					startActivity(intent);
				}
			}).show();
			break;

		default:
			break;
		}
	}

}
