/*
 * 현재 리더 세션에서 선택된 카드를 공유 인스턴스 하나에 보관한다. 시작과 종료 모두 카드를 비우고, 모든 접근이 인스턴스에 동기화되므로 한 thread 가 설정한 카드를
 * 다른 thread 도 본다.
 */
package session;

import schema.TransDataRow;

/** 리더와의 한 세션 (SELECT 부터 deactivate 까지): 선택된 카드 */
public class SessionManager {

    public static class InstanceHolder {
        public static final SessionManager instance = new SessionManager();

        public static SessionManager getInstance() {
            return instance;
        }
    }

    private TransDataRow card;

    public synchronized void startSession() {
        card = null;
    }

    public synchronized void endSession() {
        card = null;
    }

    public synchronized TransDataRow getCard() {
        return card;
    }

    public synchronized void setCard(TransDataRow card) {
        this.card = card;
    }
}
