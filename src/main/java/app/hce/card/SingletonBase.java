package app.hce.card;

/** InstanceHolder 로 하나만 만드는 HCE 관리 클래스들의 부모 */
public abstract class SingletonBase {
}
