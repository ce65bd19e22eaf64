package com.eltevia.sdk.eventbus.event;

import android.content.Intent;
import android.os.Bundle;

import java.util.Stack;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.parceler.Parcel;
import org.parceler.Parcels;

/**
 * 다음화면이동
 *
 */
@Getter
@Setter
@ToString
@Parcel(Parcel.Serialization.BEAN)
public class StepTransferEvent {

    public static final int DEFAULT_INTENT_FLAG = 268468224;
    public static final String INTENT_KEY_STEP_TRANSFER_DATA = "step_transfer_data";

    private String owner;
    private String view;
    private int intentFlag;
    private String action;
    private Bundle bundle;

    public StepTransferEvent() {
        intentFlag = DEFAULT_INTENT_FLAG;
    }

    public StepTransferEvent(String view) {
        intentFlag = DEFAULT_INTENT_FLAG;

        this.view = view;
    }

    public StepTransferEvent(int intentFlag, String view) {
        this.intentFlag = intentFlag;
        this.view = view;
    }

    /**
     * 다음 화면의 StepTransferEvent(FLAG_ACTIVITY_CLEAR_TOP 추가)를 Bundle에 담아 현재 화면의 StepTransferEvent를 만든다.
     * @param currentView  현재화면
     * @param innerBundle  다음 화면으로 넘기고자 하는 Bundle
     * @param nextView    다음 화면
     */
    public static StepTransferEvent create(String currentView, Bundle innerBundle, String nextView) {
        StepTransferEvent currentStepTransferEvent = new StepTransferEvent();
        currentStepTransferEvent.setView(currentView);

        StepTransferEvent nextStepTransferEvent = new StepTransferEvent();
        nextStepTransferEvent.setView(nextView);
        nextStepTransferEvent.setIntentFlag(nextStepTransferEvent.getIntentFlag() | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        if(innerBundle == null) innerBundle = new Bundle();
        innerBundle.putParcelable(INTENT_KEY_STEP_TRANSFER_DATA, Parcels.wrap(nextStepTransferEvent));
        currentStepTransferEvent.setBundle(innerBundle);

        return currentStepTransferEvent;
    }

    /**
     * Stack의 화면들을 순서대로 연결한 StepTransferEvent를 만든다. 각 화면의 Bundle에는 그 다음 화면의 StepTransferEvent가 담긴다.
     *
     * @param stackRelationView Stack으로 받은 순차적인 화면 (Push 순서와 반대 Pop으로 들어온다.)
     */
    public static StepTransferEvent createRelationStep(Stack<String> stackRelationView) {
        StepTransferEvent backTopStepTransferEvent = null;
        if(stackRelationView == null) return backTopStepTransferEvent;

        // Stack 안의 순차적으로 역순 화면을 만들어 최종 최 상위 화면의 StepTransferEvent를 반환한다.
        StepTransferEvent tempStepTransferEvent = backTopStepTransferEvent;
        while(!stackRelationView.empty()) {
            backTopStepTransferEvent = new StepTransferEvent();
            backTopStepTransferEvent.setView(stackRelationView.pop());

            if(null != tempStepTransferEvent) {
                Bundle innerBundle = new Bundle();
                innerBundle.putParcelable(INTENT_KEY_STEP_TRANSFER_DATA, Parcels.wrap(tempStepTransferEvent));
                backTopStepTransferEvent.setBundle(innerBundle);
            }

            tempStepTransferEvent = backTopStepTransferEvent;
        }

        return backTopStepTransferEvent;
    }
}
