/*
 * Shows the installed version name and a server version line, which holds the setting_64
 * placeholder until a network answer arrives. When a network is present, it requests
 * VersionInfoModel. If the server's last version code is above the installed one, it enables an
 * update button that opens the market and then finishes the app. No network, a thrown exception or
 * a failed request each leave the server line formatted with an empty version. A separate button
 * opens SettingOpensourceLicenseActivity whatever happens to the version lookup.
 */
package com.renvenix.mydiary.setting.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.renvenix.cms.server.network.handler.HttpRespParseHandler;
import com.renvenix.cms.server.network.model.HttpResponseData;
import com.renvenix.mydiary.R;
import com.renvenix.mydiary.common.activity.BaseActivity;
import com.renvenix.mydiary.common.network.controller.NetworkHelper;
import com.renvenix.mydiary.common.network.model.VersionInfoModel;
import com.renvenix.mydiary.common.util.CommonUtil;
import com.renvenix.mydiary.common.widget.MdFadeoutTextView;

public class SettingAppinfoActivity extends BaseActivity {

	/**
	 * Kept as a field so that the catch blocks and the failure callback, which run outside the
	 * success path, can rewrite the same server-version line.
	 */
	private TextView serverVersionNameTextView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_appinfo_activity);
		
		setActionBarTitle(R.string.setting_03);
		setActionBarBack(true);
		
		try {
			
			TextView versionNameTextView = (TextView)findViewById(R.id.setting_appinfo_version_tv);
			versionNameTextView.setText(String.format(getString(R.string.setting_10_1), CommonUtil.getVersionName()));
			
			serverVersionNameTextView = (TextView)findViewById(R.id.setting_appinfo_server_version_tv);
			// Every later state reuses the setting_10_2 format string and changes only its
			// argument: the placeholder now, then either the server's version name or an empty
			// string.
			serverVersionNameTextView.setText(String.format(getString(R.string.setting_10_2), getString(R.string.setting_64)));
			
			try {
				// Without a current network no request is made and the line shows an empty version
				// straight away.
				if(CommonUtil.isCurrNetwork(this)){
					NetworkHelper.getVersionInfo(new HttpRespParseHandler(VersionInfoModel.class){
						
						@Override
						public void onSuccess(HttpResponseData model) {
							// The response can arrive after the activity has started closing, so
							// views are only touched while it is not finishing.
							if(!isFinishing()){
								VersionInfoModel versionInfoModel = (VersionInfoModel)model;
								
								// This local variable shadows the field but looks up the same view
								// id, so both refer to the same TextView.
								TextView serverVersionNameTextView = (TextView)findViewById(R.id.setting_appinfo_server_version_tv);
								serverVersionNameTextView.setText(String.format(getString(R.string.setting_10_2), versionInfoModel.getLastVersionName()));
								
								boolean update = false;
								// Only a strictly higher server code counts as an update: a server
								// code of 13 against installed 12 enables the button, and 12
								// against 12 does not.
								if(versionInfoModel.getLastVersionCode() > CommonUtil.getVersionCode()){
									update = true;
								}
								
								if (update) {
									// The button's starting enabled state comes from the layout;
									// this code only ever enables it and attaches the click
									// handler.
									View updateBtn = findViewById(R.id.setting_appinfo_update_btn);
	
									updateBtn.setEnabled(update);
									updateBtn.setOnClickListener(new View.OnClickListener() {
										public void onClick(View v) {
												try {
													// If opening the market or finishing the app throws,
													// a non-cancelable alert with common_32 and
													// common_33 appears, and its single button only
													// dismisses it.
													CommonUtil.goMarket(SettingAppinfoActivity.this);
													CommonUtil.finishApp(SettingAppinfoActivity.this);
												} catch (Exception e) {
												
												new AlertDialog.Builder(SettingAppinfoActivity.this)
														.setCancelable(false)
														.setTitle(SettingAppinfoActivity.this.getResources().getString(R.string.common_32))
														.setMessage(SettingAppinfoActivity.this.getResources().getString(R.string.common_33))
														.setPositiveButton(R.string.common_01, new DialogInterface.OnClickListener() {
															public void onClick(DialogInterface dialog, int whichButton) {
	
															}
														}).show();
											}
										}
									});
								}
							}
						}
						
						@Override
						public void onFailure(Exception e) {
							// A failed request clears the placeholder to an empty version, just as
							// the no-network case does.
							serverVersionNameTextView.setText(String.format(getString(R.string.setting_10_2), ""));
						}

					});
				} else {
					serverVersionNameTextView.setText(String.format(getString(R.string.setting_10_2), ""));
				}
			} catch(Exception e) {
				// Catches exceptions thrown while starting the request itself, as opposed to
				// failures reported later through onFailure.
				serverVersionNameTextView.setText(String.format(getString(R.string.setting_10_2), ""));
			}
			
		} catch(Exception e) {
			// The outer catch covers the view lookups and formatting done before the network
			// block.
			serverVersionNameTextView.setText(String.format(getString(R.string.setting_10_2), ""));
		}

		// Wired after both try blocks, so the license screen stays reachable even when the version
		// lookup fails.
		MdFadeoutTextView opensourceBtn = (MdFadeoutTextView)findViewById(R.id.setting_appinfo_opensource_btn);
		opensourceBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SettingAppinfoActivity.this, SettingOpensourceLicenseActivity.class);
				startActivity(intent);
			}
		});
		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar's up arrow behaves like the back key; the event still goes on to the
		// superclass.
		switch (item.getItemId()) {
			case android.R.id.home:
				this.onBackPressed();
				break;
				
			default:
				break;
		}
		
		return super.onOptionsItemSelected(item);
	}
	
}
