/*
 * A content provider whose only working entry point is call; the standard data methods do nothing.
 * For the method "mobile_issued_info" with a non-empty arg, call blocks for five seconds,
 * refreshes the SPay state, then asks IdtApiService for the device's cards. From the response it
 * takes the first card whose kind is USIM_HCE and whose state is Available, and asks HceSdkWrapper
 * to issue it. call returns null in every case, so the caller learns nothing of the outcome, and
 * an exception during setup is caught and dropped.
 */
package com.eltevia.idcard.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.eltevia.idcard.enums.CardKind;
import com.eltevia.idcard.enums.CardState;
import com.eltevia.network.idcard.common.ResHeaderForMss;
import com.eltevia.network.idcard.response.ResInquiryMyCard;
import com.eltevia.network.idcard.vo.MyCardVO;
import com.eltevia.network.rxfunc.BaseSubscriber;
import com.eltevia.sdk.mapper.EnumMapper;
import com.eltevia.sdk.network.protocol.ResMessage;
import com.eltevia.sdk.utils.log.Logger;

import api.IdtApiService;

import rx.subscriptions.CompositeSubscription;

import app.AppManager;

import hce.HceSdkWrapper;

import campus.CampusRegistry;

import app.pay.spay.SPayUtil;

public class CardContentProvider extends ContentProvider {
    public CardContentProvider() {
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // delete, getType, insert, query and update are stubs that report zero rows or null.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        // Nothing is set up here; call fetches AppManager and HceSdkWrapper each time it is
        // invoked.
        return false;
    }

    /**
     * Only this method name with a non-null, non-empty arg does any work; any other input falls
     * through to the null return.
     */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        //request mobile ID card issue info
        if ((method.equals("mobile_issued_info")) && (arg != null) && (!arg.equals(""))) {
            AppManager instance = AppManager.getInstance();
            try {
                // A new CompositeSubscription is created for each call and is held only in this
                // local variable.
                CompositeSubscription subscriptions = new CompositeSubscription();
                IdtApiService idtApiService = instance.getIdtApiService();
                HceSdkWrapper hceSdkWrapper = HceSdkWrapper.getInstance(getContext().getApplicationContext());
                // Blocks the calling thread for 5000 ms before the SPay refresh and the card
                // query; an InterruptedException lands in the empty catch below.
                Thread.sleep(5000);
                SPayUtil.updateSpayState(getContext().getApplicationContext());
                // Queries cards with an empty first argument, this device's id and the caller's
                // arg; the matching card is handled in onNext.
                subscriptions.add(idtApiService.getMyCards("", AppManager.getDeviceId(this.getContext()), arg).subscribe(new BaseSubscriber<ResMessage<ResHeaderForMss, ResInquiryMyCard>>(null, true) {
                    @Override
                    public void onNext(ResMessage<ResHeaderForMss, ResInquiryMyCard> resInquiryMyCardResMessage) {
                        ResInquiryMyCard body = resInquiryMyCardResMessage.getBody();
                        // A missing body or list ends handling quietly, so no issue request is
                        // made.
                        if ((body == null) || (body.getList() == null)) return;

                        // only the first available USIM HCE card is issued
                        for (MyCardVO myCardVO : body.getList()) {
                            CardKind cardKind = EnumMapper.findByValue(CardKind.class, myCardVO.getCardKindCd());
                            CardState cardState = EnumMapper.findByValue(CardState.class, myCardVO.getCardStateCd());
                            // Both the kind and the state must match; a USIM_HCE card in any other
                            // state is skipped.
                            if(cardKind == CardKind.USIM_HCE && cardState == CardState.Available) {
                                // The campus argument is fixed, so every request uses the same
                                // value; user id and issue number come from the matched card.
                                hceSdkWrapper.requestIssue(String.valueOf(CampusRegistry.CampusType.SNU_UNIV), myCardVO.getUserId(), myCardVO.getCardIssueNo());
                                Logger.d("차수 확인 완료");
                                // Stops after the first match, so at most one issue request goes
                                // out per response even when several cards qualify.
                                break;
                            }
                        }
                    }
                }));
            } catch (Exception e) {
            }
        }
        // Always null, whichever method was called and whether or not a card was issued.
        return null;
    }
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
