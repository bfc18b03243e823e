package cc.dorleno.jsfb;

import android.app.Application;

import cc.dorleno.jsfb.delivery.QDelivery;
import cc.dorleno.jsfb.delivery.QDeliveryHelper;

/**
 * The app's Application: holds the delivery that QDeliveryHelper's statics answer from.
 */
public class WowApplication extends Application {

    private static WowApplication s_instance = null;
    private QDelivery m_delivery = null;

    public static WowApplication instance() {
        return s_instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        s_instance = this;
    }

    /** The delivery is made once, on first use. */
    public QDelivery delivery() {
        if (m_delivery == null) {
            m_delivery = QDeliveryHelper.createDeliveryInstance();
        }
        return m_delivery;
    }
}
