/*
 * Loads company.properties from the classpath root once, on the first getInstance call, and
 * answers whether each payment channel is enabled by reading its key. getInstance is synchronized
 * so that the lazy load runs only once; the three checks then read the shared Properties.
 */
package com.lorbefen.mall.application;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/** The payment channels this company offers, as company.properties sets them. */
public class CompanyConfiguration {

    private static CompanyConfiguration instance;
    private final Properties settings = new Properties();

    public static synchronized CompanyConfiguration getInstance() {
        if (instance == null) {
            instance = new CompanyConfiguration();
            try (InputStream in = CompanyConfiguration.class.getResourceAsStream("/company.properties")) {
                instance.settings.load(in);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    public boolean isAlipaySupport() {
        // Boolean.parseBoolean gives true only for "true", in any case; a missing key gives null,
        // which parses as false, so an unset channel counts as off.
        return Boolean.parseBoolean(settings.getProperty("alipay"));
    }

    public boolean isWxpaySupport() {
        return Boolean.parseBoolean(settings.getProperty("wxpay"));
    }

    public boolean isUnionpaySupport() {
        return Boolean.parseBoolean(settings.getProperty("unionpay"));
    }
}
