/*
 * Response body of the card inquiry call, holding the user's cards.
 */
package com.eltevia.network.idcard.response;

import com.eltevia.network.idcard.vo.MyCardVO;
import com.eltevia.sdk.network.protocol.IBody;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class ResInquiryMyCard implements IBody {
    /**
     * The list starts empty, so a reply without a list gives an empty list rather than null.
     */
    private List<MyCardVO> list = new ArrayList<>();
}
