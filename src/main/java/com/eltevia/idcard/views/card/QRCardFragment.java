/*
 * Shows the user's mobile ID card with a QR code that lives for a limited time. readBundle fills
 * userData, photoUrl and a random delay. onCreateView binds the view and checks access, then loads
 * the photo and may post an NFC tutorial event. On each resume onRefresh fills the card text,
 * picks myCard and sets the NFC icon; then a QR code is requested if none is live.
 * requestQRCodeAndRefresh calls createQr, renders the bitmap and starts a 180-second countdown.
 * When the countdown ends it dims the code and, while in the foreground, requests a new one.
 * timeRemainingSec, isForeground and myCard carry state between these steps.
 */
package com.eltevia.idcard.views.card;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import api.IdtApiService;

import app.AppManager;

import attend.browser.BrowserFragment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.eltevia.idcard.data.IdcardConfigDataSource;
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
import com.eltevia.sdk.R;
import com.eltevia.sdk.eventbus.EventBusProvider;
import com.eltevia.sdk.eventbus.event.StepTransferEvent;
import com.eltevia.sdk.mapper.EnumMapper;
import com.eltevia.sdk.security.HexUtility;
import com.eltevia.sdk.ui.ToastWrapper;
import com.eltevia.sdk.ui.UIHandler;
import com.eltevia.sdk.ui.base.BaseFragment;
import com.eltevia.sdk.ui.component.dialog.DialogWrapper;
import com.eltevia.sdk.ui.utils.ViewUtils;
import com.eltevia.sdk.utils.StopWatch;
import com.eltevia.sdk.utils.StringUtils;
import com.eltevia.sdk.utils.SystemUtils;
import com.eltevia.sdk.utils.log.Logger;
import com.eltevia.security.EncryptionKeyStore;

import app.databinding.FragmentQrCardBinding;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.util.Random;

import org.parceler.Parcels;

import app.resource2.DrawableRes;
import app.resource2.LayoutRes;
import app.resource2.StringResources;

import app.rx.RxSchedulers;

import app.cipher.CryptoUtils;

public class QRCardFragment extends BaseFragment implements QRCardUseCase {
	/**
	 * Always true; in the shown code it only gates logging and the debug toast that shows the QR
	 * value.
	 */
	private final static boolean enableAuthRefresh = true;
	/**
	 * Shared by all instances; supplies the key readBundle uses to encrypt the user id for the
	 * photo path.
	 */
	private static final EncryptionKeyStore encryptionKeyStore = new EncryptionKeyStore();
	private final Random random = new SecureRandom();
	/**
	 * 3 * 60 = 180 seconds, the countdown length for each generated QR code.
	 */
	private final int QRCODE_ALIVE_TIME_SEC = 3 * 60;
	/**
	 * Seconds left on the current code. 0 means no live code, so onResume requests one and
	 * onShowQRCodeDetail refuses to open.
	 */
	private int timeRemainingSec = 0;
	/**
	 * Set true at the end of onResume and cleared in onPause and when the detail screen opens. It
	 * decides whether onFinish refreshes automatically.
	 */
	private boolean isForeground = false;

	private FragmentQrCardBinding binding;
	private AppManager myApplication;
	private IdtApiService mssApiServiceImp;
	private CountDownTimer countDownTimer;

	private DisplayImageOptions options;
	/**
	 * Filled only from the saved bundle in readBundle; while null, card text stays empty and a QR
	 * request ends in the invalid-user alert.
	 */
	private IdcardUserData userData = null;
	/**
	 * The Mobile card chosen by onRefresh; requestQRCodeAndRefresh needs it for the user id and
	 * card issue number.
	 */
	private MyCardVO myCard = null;
	/**
	 * Starts as an empty response so onShowQRCodeDetail can read it before any request; reset to
	 * empty when no bitmap could be generated.
	 */
	private ResCreateQR qrCodeData = new ResCreateQR();
	private boolean isKorLocale;
	private String photoUrl;
	private String fmtTimeRemain;
	private IdcardConfigDataSource configDataSource;
	/**
	 * Jitter set in readBundle: 30, 60 or 90 ms plus 0 to 200 ms in steps of 50. For example,
	 * draws 2 and 4 give 90 + 200 = 290 ms. Stays 0 without a bundle.
	 */
	private int delayMillis;
	/**
	 * From isIdcardAccessGranted in onCreateView; when false, the refresh, resume, lost-card and
	 * detail handlers return early.
	 */
	private boolean isAvailableCard = true;

	private boolean isEnableHceCard = false;

	/*** oneClick Nfc 클릭 시 **/
	@Override
	public void onClickNfcIcon(View v) {
		Logger.d(" >>");
		// A usable HCE card needs no warning.
		if (isEnableHceCard) {
			Logger.d(" <<");
			return;
		}

		CardKind kind = CardKind.USIM_HCE;
		// Warns only when the user's USIM HCE card is Available but its phone-number check reports
		// DIFF or EMPTY.
		MyCardVO usimCard = this.myApplication.getMyCard(kind, this.userData.getUserId());
		if (usimCard != null) {
			CheckPhoneNum hceCheckPhoneNum = EnumMapper.findByValue(CheckPhoneNum.class, usimCard.getCheckPhoneNumber());
			CardKind cardKindCd = EnumMapper.findByValue(CardKind.class, usimCard.getCardKindCd());
			CardState cardStateCd = EnumMapper.findByValue(CardState.class, usimCard.getCardStateCd());
			if (cardKindCd == kind // USIM HCE
					&& cardStateCd == CardState.Available) { // Available)
				if (hceCheckPhoneNum == CheckPhoneNum.DIFF || hceCheckPhoneNum == CheckPhoneNum.EMPTY) {
					DialogWrapper.showAlert(mActivity, getStringEx(StringResources.hce_diff_phone_num));
				}

			}
		}
		Logger.d(" <<");
	}

	//////////////////////// BaseFragment
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logger.d(" >>");
		EventBusProvider.getBus().post(this);
		this.binding = DataBindingUtil.inflate(inflater, LayoutRes.fragment_qrcard, container, false);
		// 마이애플리케이션
		myApplication = AppManager.getInstance();
		mssApiServiceImp = myApplication.getIdtApiService();
		configDataSource = myApplication.getConfigDataSource();
		// 5 dp turned into pixels for the rounded corners of the photo.
		int cornerRadius = ViewUtils.dipToPixel(getActivityEx(), 5);
		// The default photo covers loading, empty URI and failure; results are cached in memory
		// and on disk.
		options = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY)//
				.showImageOnLoading(DrawableRes.photo_default)//
				.showImageForEmptyUri(DrawableRes.photo_default)//
				.showImageOnFail(DrawableRes.photo_default)//
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)//
				.displayer(new RoundedBitmapDisplayer(cornerRadius))//
				.build();
		isKorLocale = SystemUtils.isKoreanLanguage(getActivityEx());
		this.fmtTimeRemain = getStringEx(StringResources.fmt_idcard_time_remain);
		// Only when INFO logging is on: stops the app's shared stopwatch and shows the start-up
		// time as a toast.
		if (Logger.isLoggable(Log.INFO)) {
			Logger.i(" ++ delayMillis=" + this.delayMillis);
			Logger.i(" ++ photoUrl=" + this.photoUrl);

			StopWatch stopWatch = AppManager.getInstance().getStopWatch();
			stopWatch.stop();
			String msg = " ++ [stopWatch] app start time= " + stopWatch;
			Logger.e(msg);
			ToastWrapper.show(getActivityEx(), msg);
		}
		//
		this.binding.setViewModel(new QRCardVM());
		this.binding.setUseCase(this);
		// When access is denied, the alert's button finishes the host activity, and the photo and
		// tutorial steps below are skipped.
		this.isAvailableCard = IdcardBaseActivity.isIdcardAccessGranted();
		if (!isAvailableCard) {
			DialogWrapper.showAlert(getActivityEx(), getActivityEx().getString(StringResources.not_available_group_godes),
					(dialog, which) -> {
						getActivityEx().finish();
					});
		} else {

			if (!TextUtils.isEmpty(photoUrl)) {
				String imageUri = IdtApiConstants.PHOTO_URL + photoUrl;
				// Uses CustomImageDownloader so the photo URL is percent-encoded before the
				// connection opens.
				ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivityEx())//
						.imageDownloader(new CustomImageDownloader(getActivityEx()))//
						.build();
				ImageLoader.getInstance().init(config);
				ImageLoader.getInstance().displayImage(imageUri, binding.ivCardFront, options);
			}

			//
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S && userData != null) {
				MyCardVO hceCard = this.myApplication.getMyCard(CardKind.USIM_HCE, userData.getUserId());
				if (hceCard != null) {
					boolean isConfirmTutorial = this.configDataSource.isConfirmTutorial();
					if (!isConfirmTutorial) {
						CheckPhoneNum hceCheckPhoneNum = EnumMapper.findByValue(CheckPhoneNum.class,
								hceCard.getCheckPhoneNumber());
						YesNo isIssuedUSIM = EnumMapper.findByValue(YesNo.class, hceCard.getIsIssuedUSIM());
						if (hceCheckPhoneNum == CheckPhoneNum.OK && isIssuedUSIM == YesNo.Yes) {
							StepTransferEvent stepTransferEvent = new StepTransferEvent();
							stepTransferEvent.setIntentFlag(Intent.FLAG_ACTIVITY_NEW_TASK);
							stepTransferEvent.setView(NfcTutorialPopupActivity.class.getName());
							EventBusProvider.getBus().post(stepTransferEvent);
						}
					}

				}
			}
			Logger.d(" <<");
		}
		return binding.getRoot();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		stopCountDownTimer();
		// Zeroed so the next onResume treats the code as expired and requests a new one.
		timeRemainingSec = 0;
	}

	/*** 분실신고 클릭 시 **/
	@Override
	public void onLostCard(View v) {
		if (!isAvailableCard) {
			if (Logger.isLoggable(Log.DEBUG)) {
				Logger.e(" ++ not Available Card");
			}
			return;
		}

		// Opens the lost-card web page in BrowserFragment; the URL travels in the bundle under
		// "web_url".
		StepTransferEvent displayChangedEvent = new StepTransferEvent();
		displayChangedEvent.setView(BrowserFragment.class.getName());

		Bundle params = new Bundle();
		params.putString("web_url", IdtApiConstants.LOST_CARD_URL);
		displayChangedEvent.setBundle(params);

		EventBusProvider.getBus().post(displayChangedEvent);
	}

	@Override
	public void onPause() {
		super.onPause();
		this.isForeground = false;
	}

	/*** Idcard를 새로고침한다. **/
	public void onRefresh() {
		Logger.d(" >>");
		if (!isAvailableCard) {
			if (Logger.isLoggable(Log.DEBUG)) {
				Logger.e(" ++ not Available Card");
			}
			return;
		}

		QRCardVM viewModel = this.binding.getViewModel();
		boolean isStudent = false;
		String loginId = myApplication.getLoginId();
		// Login ids starting with S, J or N get the student title and logo su_logo_2; all others
		// get the staff title and su_logo_1.
		if (loginId != null && (loginId.startsWith("S") ||//
				loginId.startsWith("J") || loginId.startsWith("N"))) {// N 대학원생 권한제외해서 리소스학생으로 치환
			isStudent = true;
			viewModel.title.set(getStringEx(StringResources.student_id_card));
			viewModel.bottomLogo.set(ViewUtils.getDrawable(getActivityEx(), DrawableRes.su_logo_2));
		} else {
			viewModel.title.set(getStringEx(StringResources.id_card));
			viewModel.bottomLogo.set(ViewUtils.getDrawable(getActivityEx(), DrawableRes.su_logo_1));
		}

		//
		if (this.userData != null) {
			CardKind targetKind = CardKind.Mobile;
			// With no Mobile card, myCard becomes null, the text lines keep their old values, and
			// the next QR request shows the invalid-user alert.
			MyCardVO mobileCard = myApplication.getMyCard(targetKind, userData.getUserId());
			myCard = mobileCard;
			if (myCard != null) {

				String userName = myCard.getUserName(isKorLocale);
				String departmentName = myCard.getFullDepartmentName(isKorLocale, isStudent);

				viewModel.line1.set(StringUtils.nullToEmpty(userName));
				viewModel.line2.set(StringUtils.nullToEmpty(departmentName));
				viewModel.line3.set(StringUtils.nullToEmpty(myCard.getUserId()));
			}

			//

			CardKind targetHceKind = CardKind.USIM_HCE;
			MyCardVO hceCard = myApplication.getMyCard(targetHceKind, userData.getUserId());
			// Cleared first so a card that lost eligibility turns the icon off. The icon is on
			// only when kind is USIM_HCE, state is Available and the phone check is OK.
			isEnableHceCard = false;
			if (hceCard != null) {
				CheckPhoneNum hceCheckPhoneNum = EnumMapper.findByValue(CheckPhoneNum.class, hceCard.getCheckPhoneNumber());
				CardKind cardKindCd = EnumMapper.findByValue(CardKind.class, hceCard.getCardKindCd());
				CardState cardStateCd = EnumMapper.findByValue(CardState.class, hceCard.getCardStateCd());
				if (cardKindCd == targetHceKind // USIM HCE
						&& cardStateCd == CardState.Available // Available)
						&& hceCheckPhoneNum == CheckPhoneNum.OK) {
					viewModel.iconNfc.set(ViewUtils.getDrawable(getActivityEx(), DrawableRes.su_nfc_on_01));
					isEnableHceCard = true;
				} else {
					viewModel.iconNfc.set(ViewUtils.getDrawable(getActivityEx(), DrawableRes.su_nfc_off_01));
				}
			} else {
				viewModel.iconNfc.set(ViewUtils.getDrawable(getActivityEx(), DrawableRes.su_nfc_off_01));
			}
		}

		// Pushes the observable changes to the views at once.
		this.binding.executePendingBindings();
		Logger.d(" <<");
	}

	/*** QR 코드를 새로고침한다. **/
	@Override
	public void onRefreshQRCode(View v) {
		// The stop call re-enables the refresh button, so the pressed view is disabled after it.
		// That blocks repeat taps until the delayed request ends.
		stopCountDownTimer();
		if (v != null) {
			v.setEnabled(false);// disable refresh button ...
		}
		UIHandler.postUiThreadDelayed(() -> {
			requestQRCodeAndRefresh(userData);
		}, this.delayMillis);
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.i(" ++ ");
		if (!isAvailableCard) {
			if (Logger.isLoggable(Log.DEBUG)) {
				Logger.e(" ++ not Available Card");
			}
			return;
		}
		onRefresh();
		if (Logger.isLoggable(Log.DEBUG)) {
			Logger.d(" ++ timeRemainingSec=" + timeRemainingSec);
		}
		// Requests a code only when none is live and the fragment was not already foreground, so a
		// resume with time left keeps the running countdown.
		if (timeRemainingSec <= 0 && !isForeground) {
			onRefreshQRCode(binding.ivPhoto);
		}
		this.isForeground = true;
	}

	/*** QR 코드 정보를 보여준다. **/
	@Override
	public void onShowQRCodeDetail(View v) {
		if (!isAvailableCard) {
			if (Logger.isLoggable(Log.DEBUG)) {
				Logger.e(" ++ not Available Card");
			}
			return;
		}

		// An expired or never-loaded code disables the tapped view and shows the expiry alert
		// instead of opening details.
		if (timeRemainingSec <= 0) {
			if (v != null) {
				v.setEnabled(false);// disable to show qr code detail
			}

			DialogWrapper.showAlert(getActivityEx(), getStringEx(StringResources.expired_qr_code));
			return;
		}

		// Cleared so an expiry while the detail screen is open skips the automatic refresh;
		// onResume requests one on return.
		this.isForeground = false;
		Intent intent = new Intent(getActivityEx(), QRCodeDetailActivity.class);
		if (qrCodeData != null) {
			intent.putExtra("qr_code", qrCodeData.getQrCd());
		}

		if (this.userData != null) {
			intent.putExtra("idt_user_id", userData.getUserId());
			intent.putExtra("idt_sso_token", userData.getSsoToken());
		}

		startActivity(intent);
	}

	/////////////////////// privates
	private void requestQRCodeAndRefresh(IdcardUserData loginData) {
		Logger.d(" >>");
		// The SSO token comes from loginData and the user id and issue number from myCard; if
		// either is missing, the alert finishes the activity.
		if (loginData == null || myCard == null) {
			if (Logger.isLoggable(Log.ERROR)) {
				Logger.e(" ++ data = " + loginData);
				Logger.e(" ++ myCard = " + myCard);
			}
			DialogWrapper.showAlert(getActivityEx(), getStringEx(StringResources.invalid_user_info_please_run_again),
					(dialog, which) -> {
						getActivityEx().finish();
					});
			return;
		}

		showLoadingDialog("");
		// The map step turns the response body into a QR bitmap; the view updates run after
		// observeOn moves delivery to RxSchedulers.resultScheduler.
		this.getPendingSubscriptions().add(mssApiServiceImp.createQr(loginData.getSsoToken(), myCard.getUserId(),
				myCard.getCardIssueNo()).map((message) -> {// Observable<Bitmap>
					Logger.d(" >>");
					ResCreateQR resCreateQR = message.getBody();
					if (enableAuthRefresh) {
						if (Logger.isLoggable(Log.INFO)) {
							Logger.i("  ++ generate QR Code:: " + resCreateQR.getQrCd());
						}
					}
					Bitmap qrCodeBitmap = ZxingHelper.generateQRCode(getResources(), resCreateQR.getQrCd());
					// Keeps the response only when a bitmap was made, so the detail screen never
					// gets a code that failed to render.
					this.qrCodeData = (qrCodeBitmap == null) ? new ResCreateQR() : resCreateQR;
					Logger.d(" <<");
					return qrCodeBitmap;
				}).observeOn(RxSchedulers.resultScheduler())//
						.subscribe(new BaseSubscriber<Bitmap>(getActivityEx()) {

							@Override
							public void onNext(Bitmap bitmap) {
								if (enableAuthRefresh) {
									if (Logger.isLoggable(Log.DEBUG)) {
										Logger.d(" ++ qrCodeData=" + qrCodeData);
										Logger.d(" ++ bitmap=" + bitmap);
										ToastWrapper.show(QRCardFragment.this.getActivityEx(), "QR: " + qrCodeData.getQrCd());
									}

								}
								// A null bitmap dims the card and re-enables the refresh button
								// without starting a countdown.
								if (bitmap == null) {
									showInvalidQRCodeUI();
									// make refresh button enabled final
									binding.ivPhoto.setVisibility(View.VISIBLE);
									binding.ivPhoto.setEnabled(true);
								} else {
									// Removes the dim filter set by showInvalidQRCodeUI, shows the
									// new code and starts a fresh countdown.
									binding.ivCardBack.setColorFilter(null);
									binding.ivCardBack.clearColorFilter();
									binding.ivCardBack.setImageBitmap(bitmap);
									binding.ivCardBack.setEnabled(true);
									binding.executePendingBindings();
									resetCountDownTimer();
								}
							}

							@Override
							public void onError(Throwable e) {
								super.onError(e);
								// On failure the card stays disabled and the refresh button is
								// shown and enabled so the user can retry.
								binding.ivCardBack.setEnabled(false);
								// make refresh button enabled final
								binding.ivPhoto.setVisibility(View.VISIBLE);
								binding.ivPhoto.setEnabled(true);
							};

						}));
		Logger.d(" <<");
	}

	private void resetCountDownTimer() {
		stopCountDownTimer();
		// Starts at 181 because each tick decrements before display and CountDownTimer ticks once
		// right at start, so the first text shows 180, that is 3:00.
		timeRemainingSec = QRCODE_ALIVE_TIME_SEC + 1;
		this.countDownTimer = new CountDownTimer(QRCODE_ALIVE_TIME_SEC * 1000L, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Counts ticks itself rather than using millisUntilFinished; 125 left splits into
				// 2 minutes and 5 seconds for the format string.
				QRCardFragment.this.timeRemainingSec--;
				int timeRemainingMin = QRCardFragment.this.timeRemainingSec / 60;
				int timeRemainingSec = QRCardFragment.this.timeRemainingSec % 60;
				// At 0 the value is clamped, the refresh button is enabled and the card disabled;
				// onFinish still follows.
				if (QRCardFragment.this.timeRemainingSec <= 0) {
					QRCardFragment.this.timeRemainingSec = 0;
					if (Logger.isLoggable(Log.DEBUG)) {
						Logger.i(" ++ end CountDownTimer, " + QRCardFragment.this.timeRemainingSec);
					}

					binding.ivPhoto.setVisibility(View.VISIBLE);
					binding.ivPhoto.setEnabled(true);
					binding.ivCardBack.setEnabled(false);

					return;
				}
				String timeRemain = String.format(
						QRCardFragment.this.fmtTimeRemain, //
						timeRemainingMin, timeRemainingSec);
				QRCardFragment.this.binding.txtTimeRemain.setText(ViewUtils.fromHtml(timeRemain));

				// NOTE : 남은 시간이 60초 이하일 때만 새로고침 버튼을 활성화 한다
				if (QRCardFragment.this.timeRemainingSec >= 0 && QRCardFragment.this.timeRemainingSec <= 60) {
					QRCardFragment.this.binding.ivPhoto.setVisibility(View.VISIBLE);
					QRCardFragment.this.binding.ivPhoto.setEnabled(true);
				} else {
					QRCardFragment.this.binding.ivPhoto.setVisibility(View.INVISIBLE);
					QRCardFragment.this.binding.ivPhoto.setEnabled(false);

				}
			}

			@Override
			public void onFinish() {
				Logger.d(" ++ ");
				// Shows 0:00 and dims the code. A new request follows after delayMillis only in
				// the foreground; otherwise the zeroed time makes onResume request one.
				String timeRemain = String.format(QRCardFragment.this.fmtTimeRemain, 0, 0);
				QRCardFragment.this.binding.txtTimeRemain.setText(ViewUtils.fromHtml(timeRemain));
				showInvalidQRCodeUI();
				QRCardFragment.this.timeRemainingSec = 0;
				if (QRCardFragment.this.isForeground) {
					UIHandler.postUiThreadDelayed(() -> {
						if (enableAuthRefresh) {
							Logger.d(" ++ auto refresh QR code.");
						}
						//
						QRCardFragment.this.requestQRCodeAndRefresh(userData);
					}, QRCardFragment.this.delayMillis);

				} else {
					Logger.d(" ++ skip refresh QR code, app is background");
				}
			}
		}.start();
	}

	private void showInvalidQRCodeUI() {
		// Any exception is logged and swallowed so a failed dimming does not interrupt the caller.
		try {
			binding.ivCardBack.setEnabled(false);
			binding.ivCardBack.setColorFilter(ViewUtils.getColor(getActivityEx(), R.color.colorDim), PorterDuff.Mode.LIGHTEN);
		} catch (Exception e) {
			Logger.e(" ++ ERR: ", e);
		}
	}

	private void stopCountDownTimer() {
		if (this.countDownTimer != null) {
			try {
				this.countDownTimer.cancel();
			} catch (Exception e) {// ignore
				Logger.e(" ++ ERR: ", e);
			}
			this.countDownTimer = null;
		}
		// Always shows and enables the refresh button, even when no timer existed; onRefreshQRCode
		// disables the pressed view after this.
		binding.ivPhoto.setVisibility(View.VISIBLE);
		binding.ivPhoto.setEnabled(true);
	}

	@Override
	protected void readBundle(Bundle savedInstanceState) {
		Logger.d(">>");
		// Does nothing without a bundle. An exception is logged and leaves whatever fields were
		// set before it.
		if (savedInstanceState != null) {
			try {
				int secRange = 30;
				this.delayMillis = (this.random.nextInt(3) * secRange + secRange);
				this.delayMillis += (this.random.nextInt(5) * 50);

				Parcelable parcelable = savedInstanceState.getParcelable("idt_login_data");
				if (parcelable != null) {
					this.userData = Parcels.unwrap(parcelable);
					// photoUrl becomes the hex string of the user id encrypted with the key
					// store's key. An empty id leaves it null, so no photo is loaded.
					if (!TextUtils.isEmpty(userData.getUserId())) {//
						String yourKey = encryptionKeyStore.getSecretKey();
						byte[] ciphered = CryptoUtils.encrypt(userData.getUserId(), yourKey);
						photoUrl = HexUtility.toHexString(ciphered);
					}
				}
			} catch (Exception e) {
				Logger.e(" ++ ERR: ", e);
			}
		}
		Logger.d("<<");
	}

	/**
	 * Percent-encodes the URL except the listed characters before opening an HttpURLConnection
	 * with the downloader's timeouts. '%' is in that list, so existing escapes are not encoded
	 * twice.
	 */
	private static class CustomImageDownloader extends BaseImageDownloader {
		public CustomImageDownloader(Context context) {
			super(context);
		}

		@Override
		protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
			String encodedUrl = Uri.encode(url, "@#&=*+-_.,:!?()/~'%");
			HttpURLConnection conn = (HttpURLConnection) new URL(encodedUrl).openConnection();
			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(readTimeout);
			return conn;
		}
	}
}
