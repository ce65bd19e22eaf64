/*
 * Operations on a USIM applet: install and user checks, applet creation and deletion, selection
 * and ICCID reads report results through an IUsimListener, while open and transmit return their
 * result directly.
 */
package com.eltevia.idcard.usim.up;

import com.eltevia.idcard.usim.up.listener.IUsimListener;

public interface IUsimManager {

    public void checkInstall(IUsimListener listener);

    public void checkUser(String mobile, String mCarrierId, IUsimListener listener);

    public void close();

    public void connect(final IUsimListener listener);

    public void createApplet(IUsimListener listener);

    public void deleteApplet(IUsimListener listener);

    public void finalize();

    public void getICCID(IUsimListener listener);

    public void initialize(final IUsimListener listener);

    public void install();

    public boolean open();

    public void registUser(IUsimListener listener);

    public void select(IUsimListener listener);

    /**
     * Sends one command string and returns the response as a string.
     */
    public String transmit(String cmd);
}
