package vip.qufenqian.crayfish.entities.base;

/**
 * Answer of the app's "dr" API: status (0 = ok), message and the model.
 */
public class DrBaseDataModel<T> {
    public int status;
    public String message;
    public T model;
}
