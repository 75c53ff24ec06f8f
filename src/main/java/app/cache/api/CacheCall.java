package app.cache.api;

/**
 * 网络请求定义
 */
public interface CacheCall extends Cancelable {
}
