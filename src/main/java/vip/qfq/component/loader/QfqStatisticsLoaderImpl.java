/*
 * Implements StatisticsSender by handing each event key and its parameters unchanged to
 * QfqSensorsUtil.track.
 */
package vip.qfq.component.loader;

import l.a.a.b.StatisticsSender;

import org.json.JSONObject;

import vip.qfq.sdk.ad.inner.QfqSensorsUtil;

public class QfqStatisticsLoaderImpl implements StatisticsSender {

    @Override
    public void send(String key, JSONObject params) {
        QfqSensorsUtil.track(key, params);
    }
}
