/*
 * Shows the user's mobile ID card, with name, department and id taken from the cached Mobile card,
 * plus a QR code fetched from the server. Each code counts as live for three minutes. A
 * CountDownTimer shows the time left, enables refresh in the last minute and refetches on expiry
 * while the screen is in the foreground. timeRemainingSec and isForeground are shared by the
 * lifecycle callbacks, the timer and the click handlers to decide when to refetch and whether the
 * detail screen may open.
 */
package com.eltevia.idcard.views.card;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.eltevia.idcard.enums.CardKind;
import com.eltevia.idcard.enums.CardState;
import com.eltevia.idcard.enums.CheckPhoneNum;
import com.eltevia.idcard.enums.YesNo;
import com.eltevia.idcard.helper.ZxingHelper;
import com.eltevia.idcard.model.vo.IdcardUserData;
import com.eltevia.idcard.views.IdcardBaseActivity;
import com.eltevia.idcard.views.card.detail.QRCodeDetailActivity;
import com.eltevia.idcard.views.guide.NfcTutorialPopupActivity;
import com.eltevia.network.idcard.IdtApiConstants;
import com.eltevia.network.idcard.response.ResCreateQR;
import com.eltevia.network.idcard.vo.MyCardVO;
import com.eltevia.network.rxfunc.BaseSubscriber;
import com.eltevia.sdk.eventbus.EventBusProvider;
import com.eltevia.sdk.eventbus.event.StepTransferEvent;
import com.eltevia.sdk.mapper.EnumMapper;
import com.eltevia.sdk.ui.base.BaseFragment;
import com.eltevia.sdk.ui.component.dialog.DialogWrapper;
import com.eltevia.sdk.ui.utils.ViewUtils;
import com.eltevia.sdk.utils.StringUtils;
import com.eltevia.sdk.utils.SystemUtils;
import com.eltevia.sdk.utils.log.Logger;

import org.parceler.Parcels;

import api.IdtApiService;
import app.AppManager;
import app.databinding.QRCardBinding;
import app.resource2.LayoutRes;
import app.resource2.StringResources;
import app.rx.RxSchedulers;
import attend.browser.BrowserFragment;

/** 모바일 신분증 메인 화면의 카드 (QR 코드, 카드 정보). QRCardFragment 와 같은 VM/UseCase 를 쓴다. */
public class QRScardFragment extends BaseFragment implements QRCardUseCase {
	private static final int QRCODE_ALIVE_TIME_SEC = 3 * 60;

	private QRCardBinding binding;
	private AppManager myApplication;
	private IdtApiService idtApiService;
	private IdcardUserData userData;
	private MyCardVO myCard;
	/**
	 * Reset to empty when a QR bitmap cannot be made, so the detail screen is not handed a code
	 * that failed to render.
	 */
	private ResCreateQR qrCodeData = new ResCreateQR();
	private CountDownTimer countDownTimer;
	/**
	 * Seconds left on the current code; 0 means expired or not yet loaded, which blocks the detail
	 * screen and lets onResume fetch a code.
	 */
	private int timeRemainingSec = 0;
	/**
	 * Cleared in onPause and when the detail screen opens; a timer that expires while this is
	 * false does not refetch.
	 */
	private boolean isForeground = false;
	private boolean isAvailableCard = true;
	private String fmtTimeRemain;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		EventBusProvider.getBus().post(this);
		binding = DataBindingUtil.inflate(inflater, LayoutRes.fragment_qr_scard, container, false);
		myApplication = AppManager.getInstance();
		idtApiService = myApplication.getIdtApiService();
		fmtTimeRemain = getStringEx(StringResources.fmt_idcard_time_remain);

		binding.setViewModel(new QRCardVM());
		binding.setUseCase(this);
		binding.actionButton.setOnClickListener(this::onShowQRCodeDetail);

		// Without access, only the alert is shown, and its button finishes the activity; later
		// handlers check this flag and do nothing.
		isAvailableCard = IdcardBaseActivity.isIdcardAccessGranted();
		if (!isAvailableCard) {
			DialogWrapper.showAlert(getActivityEx(), getStringEx(StringResources.not_available_group_godes),
					(dialog, which) -> getActivityEx().finish());
		} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S && userData != null) {
			// NFC 사용 안내 (한 번만)
			MyCardVO hceCard = myApplication.getMyCard(CardKind.USIM_HCE, userData.getUserId());
			// Requires devices older than S, user data present, a cached HCE card whose phone
			// check is OK and whose USIM is issued, and an unconfirmed tutorial.
			if (hceCard != null && !myApplication.getConfigDataSource().isConfirmTutorial()
					&& EnumMapper.findByValue(CheckPhoneNum.class, hceCard.getCheckPhoneNumber()) == CheckPhoneNum.OK
					&& EnumMapper.findByValue(YesNo.class, hceCard.getIsIssuedUSIM()) == YesNo.Yes) {
				StepTransferEvent event = new StepTransferEvent();
				event.setIntentFlag(Intent.FLAG_ACTIVITY_NEW_TASK);
				event.setView(NfcTutorialPopupActivity.class.getName());
				EventBusProvider.getBus().post(event);
			}
		}
		return binding.getRoot();
	}

	@Override
	protected void readBundle(Bundle bundle) {
		// userData is replaced only when the bundle carries a Parceler-wrapped value under
		// idt_login_data; otherwise the previous value stays.
		if (bundle != null) {
			Parcelable parcelable = bundle.getParcelable("idt_login_data");
			if (parcelable != null) {
				userData = Parcels.unwrap(parcelable);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!isAvailableCard) {
			return;
		}
		// onRefresh runs first because it loads myCard, which the QR request needs.
		onRefresh();
		// A fetch happens only when no code is live and the fragment was not already marked
		// foreground, so a code still counting down is kept.
		if (timeRemainingSec <= 0 && !isForeground) {
			requestQRCodeAndRefresh();
		}
		isForeground = true;
	}

	@Override
	public void onPause() {
		super.onPause();
		isForeground = false;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Timer ticks write to the binding, so the timer stops with the view; zeroing the time
		// makes the next onResume fetch a fresh code.
		stopCountDownTimer();
		timeRemainingSec = 0;
	}

	/** 카드 정보를 표시한다 */
	private void onRefresh() {
		QRCardVM viewModel = binding.getViewModel();
		String loginId = myApplication.getLoginId();
		// Login ids starting with S, J or N get the student card title; any other id, or a null
		// one, gets the general title.
		boolean isStudent = loginId != null && (loginId.startsWith("S") || loginId.startsWith("J") || loginId.startsWith("N"));
		viewModel.title.set(getStringEx(isStudent ? StringResources.student_id_card : StringResources.id_card));
		if (userData != null) {
			// myCard is left as it was when userData is null, and becomes null when no Mobile card
			// is cached.
			myCard = myApplication.getMyCard(CardKind.Mobile, userData.getUserId());
			if (myCard != null) {
				boolean isKor = SystemUtils.isKoreanLanguage(getActivityEx());
				viewModel.line1.set(StringUtils.nullToEmpty(myCard.getUserName(isKor)));
				viewModel.line2.set(StringUtils.nullToEmpty(myCard.getFullDepartmentName(isKor, isStudent)));
				viewModel.line3.set(StringUtils.nullToEmpty(myCard.getUserId()));
			}
		}
		binding.executePendingBindings();
	}

	private void requestQRCodeAndRefresh() {
		// Without user data or a Mobile card, no code can be requested, and the alert finishes the
		// activity.
		if (userData == null || myCard == null) {
			DialogWrapper.showAlert(getActivityEx(), getStringEx(StringResources.invalid_user_info_please_run_again),
					(dialog, which) -> getActivityEx().finish());
			return;
		}
		showLoadingDialog("");
		getPendingSubscriptions().add(idtApiService.createQr(userData.getSsoToken(), myCard.getUserId(), myCard.getCardIssueNo())
				.map(message -> {
					ResCreateQR resCreateQR = message.getBody();
					Bitmap bitmap = ZxingHelper.generateQRCode(getResources(), resCreateQR.getQrCd());
					// qrCodeData takes the response only when its QR string rendered into a
					// bitmap.
					qrCodeData = (bitmap == null) ? new ResCreateQR() : resCreateQR;
					return bitmap;
				})
				.observeOn(RxSchedulers.resultScheduler())
				.subscribe(new BaseSubscriber<Bitmap>(getActivityEx()) {
					@Override
					public void onNext(Bitmap bitmap) {
						// This runs after observeOn(resultScheduler); a null bitmap leaves the old
						// image and timer as they are but still enables refresh.
						if (bitmap != null) {
							binding.frontImage.setImageBitmap(bitmap);
							binding.frontImage.setEnabled(true);
							resetCountDownTimer();
						}
						binding.backImage.setEnabled(true);
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
						// On failure, the stale QR image is disabled and refresh stays enabled for
						// another try.
						binding.frontImage.setEnabled(false);
						binding.backImage.setEnabled(true);
					}
				}));
	}

	private void resetCountDownTimer() {
		// Cancelling first keeps a single timer alive, so only one onFinish can trigger a refetch.
		stopCountDownTimer();
		timeRemainingSec = QRCODE_ALIVE_TIME_SEC;
		countDownTimer = new CountDownTimer(QRCODE_ALIVE_TIME_SEC * 1000L, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Integer division truncates: 179,500 ms left gives 179 s, shown as 2 minutes 59
				// seconds.
				timeRemainingSec = (int) (millisUntilFinished / 1000);
				binding.hintText.setText(ViewUtils.fromHtml(String.format(fmtTimeRemain, timeRemainingSec / 60, timeRemainingSec % 60)));
				// 남은 시간이 60초 이하일 때만 새로고침 가능
				binding.backImage.setEnabled(timeRemainingSec <= 60);
			}

			@Override
			public void onFinish() {
				timeRemainingSec = 0;
				binding.hintText.setText(ViewUtils.fromHtml(String.format(fmtTimeRemain, 0, 0)));
				binding.frontImage.setEnabled(false);
				binding.backImage.setEnabled(true);
				// A new code is fetched only in the foreground; otherwise the zeroed time lets
				// onResume fetch it later.
				if (isForeground) {
					requestQRCodeAndRefresh();
				}
			}
		}.start();
	}

	private void stopCountDownTimer() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}

	@Override
	public void onRefreshQRCode(View v) {
		// Stopping the timer keeps its onFinish from starting a second request; the tapped view is
		// disabled against repeated taps while the request runs.
		stopCountDownTimer();
		if (v != null) {
			v.setEnabled(false);
		}
		requestQRCodeAndRefresh();
	}

	@Override
	public void onShowQRCodeDetail(View v) {
		if (!isAvailableCard) {
			return;
		}
		if (timeRemainingSec <= 0) {
			DialogWrapper.showAlert(getActivityEx(), getStringEx(StringResources.expired_qr_code));
			return;
		}
		// Clearing isForeground stops the timer from refetching while the detail screen covers
		// this one.
		isForeground = false;
		Intent intent = new Intent(getActivityEx(), QRCodeDetailActivity.class);
		// The detail screen receives the current QR string and, when known, the user id and SSO
		// token.
		intent.putExtra("qr_code", qrCodeData.getQrCd());
		if (userData != null) {
			intent.putExtra("idt_user_id", userData.getUserId());
			intent.putExtra("idt_sso_token", userData.getSsoToken());
		}
		startActivity(intent);
	}

	@Override
	public void onLostCard(View v) {
		if (!isAvailableCard) {
			return;
		}
		StepTransferEvent event = new StepTransferEvent();
		event.setView(BrowserFragment.class.getName());
		Bundle params = new Bundle();
		// The host is asked, through the event bus, to show BrowserFragment with the lost-card
		// page under web_url.
		params.putString("web_url", IdtApiConstants.LOST_CARD_URL);
		event.setBundle(params);
		EventBusProvider.getBus().post(event);
	}

	@Override
	public void onClickNfcIcon(View v) {
		MyCardVO usimCard = userData == null ? null : myApplication.getMyCard(CardKind.USIM_HCE, userData.getUserId());
		// Warns only for an Available USIM/HCE card whose registered phone number differs or is
		// empty; every other case does nothing.
		if (usimCard != null && EnumMapper.findByValue(CardState.class, usimCard.getCardStateCd()) == CardState.Available) {
			CheckPhoneNum checkPhoneNum = EnumMapper.findByValue(CheckPhoneNum.class, usimCard.getCheckPhoneNumber());
			if (checkPhoneNum == CheckPhoneNum.DIFF || checkPhoneNum == CheckPhoneNum.EMPTY) {
				DialogWrapper.showAlert(getActivityEx(), getStringEx(StringResources.hce_diff_phone_num));
			}
		}
	}
}
