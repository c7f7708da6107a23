/*
 * SpeechApiImpl creates one holder for itself in its constructor, so speechApi points back to that
 * same instance.
 */
package speech.api;

/**
 * 持有 {@link SpeechApiImpl} 引用，服务连接后据此执行当前类型对应的操作
 */
public final class ApiOwnerHolder {

    public final SpeechApiImpl speechApi;

    public ApiOwnerHolder(SpeechApiImpl speechApiImpl) {
        this.speechApi = speechApiImpl;
    }
}
