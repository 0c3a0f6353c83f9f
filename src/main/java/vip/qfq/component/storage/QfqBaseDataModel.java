/*
 * Generic reply wrapper; model's type comes from the caller's type argument.
 */
package vip.qfq.component.storage;

/**
 * 接口返回的通用结构：status 为 0 表示成功
 */
public class QfqBaseDataModel<T> {
    public int status;
    public String msg;
    public T model;
    public QfqExtModel ext;
}
