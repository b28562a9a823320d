package io.students.syouwan.stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Accounts: login, registration, passwords, chosen projects and the student's info. */
class LoginRoutes {

    LoginRoutes(Backend backend) {
        backend.route("/person/stu_info", true, request -> {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("phone", request.me.phone);
            info.put("nickname", request.me.nickname);
            info.put("likes", likes(backend, request.me));
            return Backend.ok(info);
        });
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
