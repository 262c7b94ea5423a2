/*
 * Lets the user pick the server host address and whether IP access is used, then saves both and
 * closes the screen. init wires the view's buttons, preset labels and checkbox to this presenter.
 * It shows the environment layout when the intent asks for it or the environment config file
 * exists, and fills the host field from cached settings. Clicks either edit the field or call
 * setHostIp, which writes the IP_ACCESS flag and the host into DFCacheHelper, then calls
 * HostUtil.setHostUrl and finishes the activity.
 */
package df.jky.pda.presenter;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import df.jky.pda.R;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.impl.TextWatcherImpl;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.AppPathUtil;
import df.jky.pda.util.HostUtil;
import df.jky.pda.util.bean.HostBean;
import df.jky.pda.view.SetHostIpView;

import java.io.File;

public class SetHostIpPresenter extends BasePresenter<SetHostIpView> {

	/**
	 * Mirrors the checkbox; set in init and in the checkbox listener, and read only by setHostIp
	 * to choose between IP_ACCESS "1" and "0".
	 */
	private boolean useIp;

	@Override
	public void init() {
		getView().getBtnSetHostIp().setOnClickListener(this);
		getView().getbtnReset().setOnClickListener(this);
		getView().getBtnDelete().setOnClickListener(this);
		getView().getEtHostIp().addTextChangedListener(new TextWatcherImpl() {
			@Override
			public void afterTextChanged(Editable s) {
				// The save button is enabled only while the field has text, so clearing the field
				// with the delete button disables saving.
				getView().getBtnSetHostIp().setEnabled(!TextUtils.isEmpty(getView().getEtHostIp().getText().toString()));
			}
		});


		getView().getTvDev().setOnClickListener(this);
		getView().getTvTest().setOnClickListener(this);
		getView().getTvSt().setOnClickListener(this);
		getView().getTvHot().setOnClickListener(this);


		Intent intent = getView().getActivity().getIntent();
		boolean showSetEnv = false;
		if (intent != null) {
			showSetEnv = intent.getBooleanExtra("showSetEnv", false);
		}

		File appEnvConfigFile = AppPathUtil.getAppEnvConfigFile();
		if (showSetEnv || (appEnvConfigFile != null && appEnvConfigFile.exists())) {
			getView().getLayout().setVisibility(View.VISIBLE);
		}

		String flag = DFCacheHelper.getString("IP_ACCESS", "");
		HostBean serviceHosts = DFCacheHelper.getServiceHosts();
		// Only the stored value "1" selects IP mode; an empty, "0" or any other value shows the
		// current host instead. In IP mode a non-empty locally set host wins over the service
		// hosts' IP.
		if (!TextUtils.isEmpty(flag) && "1".equals(flag)) {
			getView().getCbSelectIp().setChecked(true);
			useIp = true;

			String localSetHost = DFCacheHelper.getLocalSetHost();
			if (!TextUtils.isEmpty(localSetHost)) {
				getView().getEtHostIp().setText(localSetHost);
			} else {
				getView().getEtHostIp().setText(serviceHosts.getHostIp());
			}
		} else {
			getView().getEtHostIp().setText(DFCacheHelper.getCurHost());
		}

		// This listener is attached after the initial setChecked call, so restoring the saved
		// state above does not run it. Each toggle refills the field, which runs the watcher, and
		// then enables saving even if the new text is empty.
		getView().getCbSelectIp().setOnCheckedChangeListener((buttonView, isChecked) -> {
			if (isChecked) {
				useIp = true;
				String localSetHostNow = DFCacheHelper.getLocalSetHost();
				if (!TextUtils.isEmpty(localSetHostNow)) {
					getView().getEtHostIp().setText(localSetHostNow);
				} else {
					getView().getEtHostIp().setText(serviceHosts.getHostIp());
				}
			} else {
				useIp = false;
				getView().getEtHostIp().setText(DFCacheHelper.getCurHost());
			}
			getView().getBtnSetHostIp().setEnabled(true);
		});
	}

	@Override
	public void onClick(View v) {
		// Runs on every click, including delete and the preset labels that only change the field
		// text.
		DFCacheHelper.setClientSn(null);
		switch (v.getId()) {
			case R.id.btn_set_host_ip:
				setHostIp(getView().getEtHostIp().getText().toString());
				break;
			case R.id.btn_reset:
				DFCacheHelper.setIsAuthorization(false);
				// Stores an empty host, so a later init in IP mode finds no local host and falls
				// back to the service hosts' IP.
				setHostIp("");
				break;
			case R.id.btn_delete:
				getView().getEtHostIp().setText("");
				break;
			// Preset labels only fill the field and set authorization to true; nothing is stored
			// until the set button is pressed.
			case R.id.tv_test:
				DFCacheHelper.setIsAuthorization(true);
				getView().getEtHostIp().setText("http://192.168.88.186:31088");
				break;
			case R.id.tv_st:
				DFCacheHelper.setIsAuthorization(true);
				getView().getEtHostIp().setText("http://192.168.88.180:80");
				break;
			case R.id.tv_hot:
				DFCacheHelper.setIsAuthorization(true);
				getView().getEtHostIp().setText("http://192.168.88.180:81");
				break;
			case R.id.tv_dev:
				DFCacheHelper.setIsAuthorization(true);
				getView().getEtHostIp().setText("http://192.168.88.51");
				break;
			default:break;
		}
	}

	private void setHostIp(String host) {
		if (useIp) {
			DFCacheHelper.setPrefString("IP_ACCESS", "1");
		} else {
			DFCacheHelper.setPrefString("IP_ACCESS", "0");
		}

		DFCacheHelper.setCurHost(host);
		DFCacheHelper.setLocalSetHost(host);
		HostUtil.setHostUrl();
		getView().getActivity().finish();
	}

}
