/*
 * Holds the runtime server base URL and lists the API endpoints as relative paths.
 * Endpoint.buildUrl joins a host address with its path. Every endpoint except __NULL uses
 * ServerHost.SERVER, whose address is the toString of a ServerAddress object.
 */
package com.misaza.global.a;

public class ServerConfig {

    // 服务器地址,由调用者提供
    private static String urlServer = null;

    public static String getUrlServer() {
        return urlServer;
    }

    public static void setUrlServer(String newUrlServer) {
        urlServer = newUrlServer;
    }

    public enum Endpoint {

        INIT(ServerHost.SERVER, "v1/sys/init.lg"),

        TOURIST_LOGIN(ServerHost.SERVER, "v1/login/qklgn.lg"),
        THIRD_LOGIN(ServerHost.SERVER, "v1/login/lgn.lg"),

        TOURIST_BIND(ServerHost.SERVER, "v1/user/bindGuest.lg"),
        THIRD_BIND(ServerHost.SERVER, "v1/user/bind.lg"),

        QUERY_BIND(ServerHost.SERVER, "v1/user/bindstatus.lg"),

        DEVICE_REGISTER(ServerHost.SERVER, "v1/sys/device.lg"),

        PAY_ORDER(ServerHost.SERVER, "v1/pay/gp/placeOrder.lg"),
        NOTIFY_ORDER(ServerHost.SERVER, "v1/pay/gp/notifyOrder.lg"),
        USER_INFO(ServerHost.SERVER, "v1/pay/gp/userInfo.lg"),

        __NULL(null, null);

        private ServerHost server;
        private String path;

        Endpoint(ServerHost server, String path) {
            this.server = server;
            this.path = path;
        }

        /**
         * Plain concatenation with no separator, so the address must end in a slash for paths such
         * as v1/sys/init.lg to form a valid URL; __NULL has no host and returns its null path.
         */
        public String buildUrl() {
            return (server != null ? (server.getAddress() + path) : path);
        }
    }

    private enum ServerHost {
        SERVER(new ServerAddress());

        private Object target;

        ServerHost(Object target) {
            this.target = target;
        }

        public String getAddress() {
            return target.toString();
        }

    }


}
