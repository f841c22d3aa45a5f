/*
 * Lets the user pick the public account to continue with, starting from the list ApplyDevice left
 * in its static field. Tapping an available account asks the server for tokens tied to that
 * account. The tokens and the chosen account are stored, then the app moves on. Tapping the
 * private-account row moves on without switching. A refresh button reloads the list when it is
 * empty. When the activity finishes, the static list is cleared.
 */
package com.alibaba.securitysdk.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.securitysdk.common.SDKGlobal;
import com.alibaba.securitysdk.common.SDKResource;
import com.alibaba.securitysdk.db.SDKDbHelper;
import com.alibaba.securitysdk.exception.NetworkException;
import com.alibaba.securitysdk.exception.ServiceException;
import com.alibaba.securitysdk.http.DefaultCallbackImpl;
import com.alibaba.securitysdk.http.SDKServiceManager;
import com.alibaba.securitysdk.model.CommonBean;
import com.alibaba.securitysdk.model.PublicAccount;
import com.alibaba.securitysdk.model.PublicAccountBean;
import com.alibaba.securitysdk.util.SDKEnviroment;
import com.alibaba.securitysdk.widget.SDKDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class SDKAccountActivity extends FragmentActivity {
private ListView mListView;
	
	/**
	 * Backing list for the adapter; at first the same object as ApplyDevice.mAccountList, replaced
	 * whenever a refresh succeeds.
	 */
	private List<PublicAccount> mAccountList;
	private View mProgress , mRefreshView , mPrivateView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(SDKResource.getLayout(this, "sdk_account_list"));
		initUI();
		// The adapter was installed in initUI before this assignment; it reads this field on every
		// call, so the rows appear once the list is set.
		mAccountList = ApplyDevice.mAccountList;
		showListView();
	}
	
	@Override
	protected void onDestroy() {
		if (mProgress != null && mProgress.getVisibility() == View.VISIBLE) {
			mProgress.setVisibility(View.GONE);
		}
		// The static list is cleared only when really finishing, so a recreated activity can still
		// read it in onCreate.
		if (isFinishing()) {
			ApplyDevice.mAccountList = null;
		}
		super.onDestroy();
	}
	
	private void initUI() {
		TextView textview = (TextView)findViewById(SDKResource.getId(this, "title_text"));
		textview.setText(SDKResource.getString(this,"sdk_account_title"));
		TextView acPrivate =(TextView)findViewById(SDKResource.getId(this, "sdk_account_private"));
		// This row shows the user id; tapping it goes on with no public-account exchange.
		acPrivate.setText(SDKDbHelper.getInstance().getUserId());
		mListView = (ListView)findViewById(SDKResource.getId(this, "sdk_account_list"));
		mListView.setAdapter(new AccountListAdapter(this));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> adapterView, View v, int pos,long id) {
				// Only accounts whose available value is "T" react to taps; the rest are shown but
				// ignored.
				String available = mAccountList.get(pos).getAvailable();
				if("T".equals(available)){
					account_login(mAccountList.get(pos).getAccount());
				}

			}

		});
		mProgress = findViewById(SDKResource.getId(this, "sdk_account_probar"));
		mRefreshView = findViewById(SDKResource.getId(this, "sdk_account_refresh"));
		mRefreshView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showProgressView();
				getAccountList();
			}
		});
		
		mPrivateView = findViewById(SDKResource.getId(this, "sdk_account_private"));
		mPrivateView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
	            gotoTarget();
			}
		});
	}
	
	/**
	 * Reloads the accounts. Unlike ApplyDevice, every filter other than EMAIL takes the full list.
	 * The adapter is notified only for a non-empty list; otherwise showListView hides the list and
	 * shows refresh again.
	 */
	private void getAccountList() {
		
		String access_token = SDKDbHelper.getInstance().getAccessToken();
		SDKServiceManager.init();
		SDKServiceManager.getAuthService().getPublicAccountList(access_token, new DefaultCallbackImpl<PublicAccountBean>() {

			@Override
			public void onSuccess(PublicAccountBean result) {
				if (result.isSuccess() && result.getData() != null) {
					if(SDKDbHelper.getInstance().getFilterType().equals(SDKEnviroment.FilterType.EMAIL.toString())){//过滤没有邮箱地址的公共账户
						mAccountList = new ArrayList<PublicAccount>();
						List<PublicAccount> tmpList = result.getData().getUserAccounts().getUsers();
						for(PublicAccount account : tmpList){
							String accountArray[] = account.getEmails();
							if(accountArray != null && accountArray.length > 0 ){
								mAccountList.add(account);
							}
						}
					}else{
						mAccountList = result.getData().getUserAccounts().getUsers();
					}
					if(mAccountList != null && mAccountList.size() > 0) {
						((AccountListAdapter) mListView.getAdapter()).notifyDataSetChanged();
					}
				} else {
					// A failed reply shows its reason without logging out; showListView then
					// removes the progress bar.
					showMsgDialog(result.getReason(), false);
				}
				showListView();
			}
			
			@Override
			public void onServiceException(final ServiceException exception) {
				// The view is restored before the base handling runs, then a system-error toast is
				// shown.
				showListView();
				super.onServiceException(exception);
				Toast.makeText(getApplicationContext(), getString(SDKResource.getString(SDKAccountActivity.this, "sdk_login_system_error")), 1).show();
			}
			
			@Override
			public void onNetworkException(final NetworkException exception) {
				showListView();
				super.onNetworkException(exception);
			}
		});
	}
	
	/**
	 * The list stays visible only when it has entries; a null or empty list shows the refresh
	 * button instead. With entries, the refresh view's visibility is left unchanged.
	 */
	private void showListView() {
		mProgress.setVisibility(View.GONE);
		mListView.setVisibility(View.VISIBLE);
		if (mAccountList == null || mAccountList.isEmpty()) {
			mRefreshView.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		}
	}
	
	private void showProgressView() {
		mProgress.setVisibility(View.VISIBLE);
		mListView.setVisibility(View.GONE);
		mRefreshView.setVisibility(View.GONE);
	}
	class AccountListAdapter extends BaseAdapter {
		
		private Context mContext;
		
		public AccountListAdapter(Context context) {
			mContext = context;
		}
		@Override
		public int getCount() {
			return mAccountList != null ? mAccountList.size() : 0;
		}

		@Override
		public Object getItem(int pos) {
			// Returns the position, not the account; nothing in this activity calls it.
			return pos;
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(int pos, View view, ViewGroup v) {
			ViewHolder hold;
			// Rows are recycled through a ViewHolder stored in the view's tag, so only new rows
			// inflate the layout.
			if(view==null){
				hold = new ViewHolder();
				view = LayoutInflater.from(mContext).inflate(SDKResource.getLayout(mContext, "sdk_account_item"), null);
				hold.accountText = (TextView)view.findViewById(SDKResource.getId(mContext, "sdk_account_item_txt"));
				view.setTag(hold);
			}else{
				hold = (ViewHolder) view.getTag();
			}
			String available = mAccountList.get(pos).getAvailable();
			if("T".equals(available)){
				// Clearing the background matters because a recycled row may still be grey from an
				// unavailable account.
				view.setBackgroundResource(0);
				hold.accountText.setText(mAccountList.get(pos).getAccount());
			}else {
				view.setBackgroundColor(Color.rgb(243, 243, 243));
				// Unavailable accounts get a light grey background and the unavailable suffix
				// after the account name.
				hold.accountText.setText(mAccountList.get(pos).getAccount()+mContext.getString(SDKResource.getString(mContext, "sdk_account_pb_unavailable")));
			}
			return view;
		}
		
		class ViewHolder {
			TextView accountText;
		}
	}
	
	/**
	 * Exchanges the current access token for tokens of the chosen public account. On success the
	 * account is stored before passSecondAuth saves the new tokens, then the app goes on. Every
	 * failure uses a dialog that logs out when confirmed.
	 */
	private void account_login(final String public_account){
	
		SDKServiceManager.init();	
		String access_token = SDKDbHelper.getInstance().getAccessToken();
		SDKServiceManager.getAuthService().exchangePublicAccountAccessToken(access_token,public_account, new DefaultCallbackImpl<CommonBean>() {
			@Override
			public void onSuccess(final CommonBean result) {

				if (result.isSuccess() && result.getData() != null) {
					SDKDbHelper.getInstance().setCurrentPBAccount(public_account);
					SDKDbHelper.getInstance().passSecondAuth(result.getData().getAccessToken(),result.getData().getRefreshToken());
					gotoTarget();
				} else {
					showMsgDialog(result.getReason(), true);
				}
			}
			@Override
			public void onServiceException(final ServiceException exception) {
				super.onServiceException(exception);
				showMsgDialog(getString(SDKResource.getString(SDKAccountActivity.this, "sdk_login_system_error")), true);
			}
			
			@Override
			public void onNetworkException(final NetworkException exception) {
				super.onNetworkException(exception);
				showMsgDialog(getString(SDKResource.getString(SDKAccountActivity.this, "sdk_network_error")), true);
			}
		});
	}
	
	/**
	 * Uses SDKGlobal's locus setting and start class rather than ApplyDevice's flags; either way
	 * this activity finishes.
	 */
	private void gotoTarget() {
		if (SDKGlobal.getInstance().isNeedLocusPwd()) {
			SDKAuthActivity.launchForSetting(this);
			finish();
		} else {
			Intent intent = new Intent(this, SDKGlobal.getInstance().getStartClass());
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	}
	
	/**
	 * Only a confirmed dialog with isLogout set returns to login; any error while showing the
	 * dialog is ignored, and nothing is shown while finishing.
	 */
	private void showMsgDialog(final String message,final boolean isLogout) {
		try {
			if (!isFinishing()) {
				SDKDialogFragment dialog = SDKDialogFragment.newInstance(null, message, true);
				dialog.SetCommonDialogListener(new SDKDialogFragment.CommonDialogListener() {
					@Override
					public void onDismiss(boolean isOK) {
						if (isOK && isLogout) {
							SDKLoginActivity.launch(SDKAccountActivity.this);
							finish();
						}
					}
				});
				dialog.show(getSupportFragmentManager(), "sdkDialog");
			}
		} catch (Throwable e) {
		}
	}

}
