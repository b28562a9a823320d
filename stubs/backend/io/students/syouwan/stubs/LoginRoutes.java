/*
 * Registers account routes on the Backend: phone checks, SMS codes, login, password reset, the
 * project list and chosen projects. An SMS code is a random six-digit string kept in codes per
 * phone and printed to standard output. Login with a code, or a password reset, accepts it only if
 * it matches and then removes it. A code login creates the account when the phone is new.
 */
package io.students.syouwan.stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/** Accounts: login, registration, passwords, chosen projects and the student's info. */
public class LoginRoutes {
    /** The SMS code last sent to each phone and not yet used. */
    public final Map<String, String> codes = new HashMap<>();

    LoginRoutes(Backend backend) {
        backend.route("/person/stu_info", true, request -> Backend.ok(info(backend, request.me)));
        backend.route("/loginnew/ck_phone", false, request -> {
            boolean registered = backend.accounts.containsKey(request.param("phone"));
            Map<String, Object> reply = Backend.ok(registered ? 1 : 0);
            reply.put("msg", registered ? "该手机号已注册" : "该手机号未注册");
            return reply;
        });
        backend.route("/login/sms", false, request -> {
            String code = String.format("%06d", new Random().nextInt(1000000));
            codes.put(request.param("phone"), code);
            System.out.println("SMS code for " + request.param("phone") + ": " + code);
            return Backend.ok("验证码已发送");
        });
        backend.route("/loginnew/login", false, request -> {
            String phone = request.param("phone");
            Backend.Account account = backend.accounts.get(phone);
            if (!request.param("code").isEmpty()) {
                if (!codes.remove(phone, request.param("code"))) {
                    return Backend.fail(2, "验证码错误");
                }
                if (account == null) {
                    account = backend.addAccount(phone, request.param("password"));
                }
            } else if (account == null) {
                return Backend.fail(1, "该手机号未注册");
            } else if (!account.password.equals(request.param("password"))) {
                return Backend.fail(1, "密码错误");
            }
            Map<String, Object> data = info(backend, account);
            data.put("token", backend.login(account));
            return Backend.ok(data);
        });
        backend.route("/loginnew/forget_pass", false, request -> {
            Backend.Account account = backend.accounts.get(request.param("phone"));
            if (account == null) {
                return Backend.fail(1, "该手机号未注册");
            }
            if (!codes.remove(account.phone, request.param("code"))) {
                return Backend.fail(2, "验证码错误");
            }
            account.password = request.param("password");
            return Backend.ok("密码修改成功");
        });
        backend.route("/loginnew/p_list", false, request -> {
            List<Map<String, Object>> projects = new ArrayList<>();
            for (JsonElement element : backend.seed.getAsJsonArray("projects")) {
                JsonObject project = element.getAsJsonObject();
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", project.get("id").getAsInt());
                item.put("name", project.get("name").getAsString());
                projects.add(item);
            }
            return Backend.ok(projects);
        });
        backend.route("/person/up_like_pid", true, request -> {
            List<Integer> likes = request.me.ids("likes");
            for (String pid : request.param("pid").split(",")) {
                if (!pid.isEmpty() && !likes.contains(Integer.parseInt(pid))) {
                    likes.add(Integer.parseInt(pid));
                }
            }
            return Backend.ok("关注成功");
        });
    }

    private static Map<String, Object> info(Backend backend, Backend.Account account) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("phone", account.phone);
        info.put("nickname", account.nickname);
        info.put("likes", likes(backend, account));
        return info;
    }

    /** The projects the account chose, with their names. */
    static List<Map<String, Object>> likes(Backend backend, Backend.Account account) {
        List<Map<String, Object>> likes = new ArrayList<>();
        List<Integer> ids = account.ids("likes");
        for (JsonElement element : backend.seed.getAsJsonArray("projects")) {
            JsonObject project = element.getAsJsonObject();
            if (ids.contains(project.get("id").getAsInt())) {
                Map<String, Object> like = new LinkedHashMap<>();
                like.put("id", project.get("id").getAsInt());
                like.put("name", project.get("name").getAsString());
                likes.add(like);
            }
        }
        return likes;
    }
}
