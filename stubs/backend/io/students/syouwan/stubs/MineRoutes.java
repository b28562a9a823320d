/*
 * Registers address, feedback and QR-login routes, keeping addresses and feedback in per-account
 * state lists and QR logins in the shared qr map. Address ids come from this instance's nextId
 * counter, shared by all accounts. A QR login moves from pending to scanned only by a scan. It
 * moves to confirmed, with a new token, only when the same account confirms it. The constructor
 * prints one pending code at start.
 */
package io.students.syouwan.stubs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** 我的: addresses, feedback and QR logins of the web page. */
public class MineRoutes {
    /** The QR logins by code: state pending, scanned or confirmed; phone of the scanning account; token once confirmed. */
    public final Map<String, Map<String, String>> qr = new HashMap<>();
    private int nextId = 1;

    MineRoutes(Backend backend) {
        backend.route("/person/my_address", true, request -> Backend.ok(addresses(request.me)));
        backend.route("/person/add_address", true, request -> {
            Map<String, Object> address = new LinkedHashMap<>();
            address.put("id", nextId++);
            Map<String, Object> reply = save(request, address, "添加成功");
            if (address.containsKey("name")) {
                addresses(request.me).add(address);
            }
            return reply;
        });
        backend.route("/person/update_address", true, request -> {
            Map<String, Object> address = address(request);
            return address == null ? Backend.fail(1, "地址不存在") : save(request, address, "修改成功");
        });
        backend.route("/person/del_address", true, request -> {
            Map<String, Object> address = address(request);
            return addresses(request.me).remove(address) ? Backend.ok("删除成功") : Backend.fail(1, "地址不存在");
        });
        backend.route("/person/f_add", true, request -> {
            if (request.param("content").trim().isEmpty()) {
                return Backend.fail(1, "请输入反馈内容");
            }
            Map<String, Object> feed = new LinkedHashMap<>();
            feed.put("content", request.param("content"));
            feed.put("img", request.param("img"));
            feed.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            feeds(request.me).add(0, feed);
            return Backend.ok("提交成功");
        });
        backend.route("/person/f_list", true, request -> Backend.ok(feeds(request.me)));
        backend.route("/loginnew/qr_login_scan", true, request -> {
            Map<String, String> login = qr.get(request.param("code"));
            if (login == null || !"pending".equals(login.get("state"))) {
                return Backend.fail(1, "二维码已失效");
            }
            login.put("state", "scanned");
            login.put("phone", request.me.phone);
            return Backend.ok("扫码成功");
        });
        backend.route("/person/qr_login_cfmd", true, request -> {
            Map<String, String> login = qr.get(request.param("code"));
            if (login == null || !"scanned".equals(login.get("state")) || !request.me.phone.equals(login.get("phone"))) {
                return Backend.fail(1, "二维码已失效");
            }
            login.put("state", "confirmed");
            login.put("token", UUID.randomUUID().toString().replace("-", ""));
            return Backend.ok("登录成功");
        });
        System.out.println("QR login code: " + newQr());
    }

    /** A new pending QR login, as the web page shows it; returns its code. */
    public String newQr() {
        String code = UUID.randomUUID().toString().replace("-", "");
        Map<String, String> login = new HashMap<>();
        login.put("state", "pending");
        qr.put(code, login);
        return code;
    }

    public static List<Map<String, Object>> addresses(Backend.Account account) {
        return account.state("addresses", ArrayList::new);
    }

    public static List<Map<String, Object>> feeds(Backend.Account account) {
        return account.state("feeds", ArrayList::new);
    }

    private static Map<String, Object> address(Backend.Request request) {
        for (Map<String, Object> address : addresses(request.me)) {
            if (address.get("id").equals(request.intParam("id", -1))) {
                return address;
            }
        }
        return null;
    }

    /** Fills the address from the request; a default one makes the account's others not default. */
    private static Map<String, Object> save(Backend.Request request, Map<String, Object> address, String done) {
        String[] keys = {"name", "phone", "address"};
        for (String key : keys) {
            if (request.param(key).trim().isEmpty()) {
                return Backend.fail(1, "请填写完整的收货信息");
            }
        }
        for (String key : keys) {
            address.put(key, request.param(key));
        }
        int isDefault = request.intParam("is_default", 0);
        if (isDefault == 1) {
            addresses(request.me).forEach(other -> other.put("is_default", 0));
        }
        address.put("is_default", isDefault);
        return Backend.ok(done);
    }
}
