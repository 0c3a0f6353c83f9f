/*
 * Retrofit endpoints for the app API: requestTimeAward sends a GET to TimeAward, with each params
 * entry as a query parameter.
 */
package api;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import vip.qufenqian.crayfish.entities.base.DrBaseDataModel;
import vip.qufenqian.crayfish.entities.index.TimeAwardInfo;

public interface ApiService {

    @GET("TimeAward")
    Call<DrBaseDataModel<TimeAwardInfo>> requestTimeAward(@QueryMap Map<String, String> params);
}
