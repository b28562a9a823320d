package io.students.syouwan.stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Questions to the teachers, their answers and follow-ups, and the account's counts. */
class AskRoutes {
    private final Backend backend;
    private int lastId;

    AskRoutes(Backend backend) {
        this.backend = backend;
        backend.route("/login/p_list", false, request -> {
            List<Map<String, Object>> projects = new ArrayList<>();
            for (JsonElement project : backend.seed.getAsJsonArray("projects")) {
                projects.add(map("id", project.getAsJsonObject().get("id").getAsInt(), "name", project.getAsJsonObject().get("name").getAsString()));
            }
            return Backend.ok(projects);
        });
        backend.route("/blem/qstatus", true, request ->
                Backend.ok(questions(request.me).stream().anyMatch(question -> (int) question.get("unread") > 0) ? 1 : 0));
        backend.route("/blem/u_list", true, request -> {
            Map<String, Object> info = map("nickname", request.me.nickname, "phone", request.me.phone);
            info.put("avatar", request.me.seed.has("avatar") ? request.me.seed.get("avatar").getAsString() : "");
            info.put("asked", questions(request.me).size());
            info.put("answered", questions(request.me).stream()
                    .filter(question -> floors(question).stream().anyMatch(floor -> "老师".equals(floor.get("role")))).count());
            return Backend.ok(info);
        });
        backend.route("/blem/qlist", true, request -> {
            List<Map<String, Object>> page = Backend.page(questions(request.me), request.intParam("page", 1), request.intParam("limit", 15));
            page.forEach(question -> question.put("unread", 0));
            return Backend.ok(page);
        });
        backend.route("/blem/qsubmit", true, request -> {
            String project = project(request.intParam("pid", 0));
            if (request.param("content").trim().isEmpty() || project == null) {
                return Backend.fail(1, "请选择科目并输入问题");
            }
            questions(request.me).add(0, question(project, request.param("content"), request.param("img")));
            return Backend.ok("提问成功,老师会尽快回答");
        });
        backend.route("/blem/qagain", true, request -> {
            if (request.param("content").trim().isEmpty()) {
                return Backend.fail(1, "请输入追问内容");
            }
            for (Map<String, Object> question : questions(request.me)) {
                if (question.get("id").equals(request.intParam("id", 0))) {
                    floors(question).add(map("role", "追问", "content", request.param("content")));
                    return Backend.ok("追问成功");
                }
            }
            return Backend.fail(1, "没有这个问题");
        });
    }

    /** The account's questions, newest first; at first its entries in the seed's "ask", oldest first there. */
    private List<Map<String, Object>> questions(Backend.Account account) {
        return account.state("ask", () -> {
            List<Map<String, Object>> questions = new ArrayList<>();
            JsonObject ask = backend.seed.getAsJsonObject("ask");
            for (JsonElement element : ask.has(account.phone) ? ask.getAsJsonArray(account.phone) : new com.google.gson.JsonArray()) {
                JsonObject entry = element.getAsJsonObject();
                Map<String, Object> question = question(project(entry.get("pid").getAsInt()), entry.get("content").getAsString(), "");
                entry.getAsJsonArray("answers").forEach(answer -> floors(question).add(map("role", "老师", "content", answer.getAsString())));
                question.put("unread", floors(question).size());
                questions.add(0, question);
            }
            return questions;
        });
    }

    private Map<String, Object> question(String project, String content, String img) {
        Map<String, Object> question = map("id", ++lastId, "project", project);
        question.put("content", content);
        question.put("img", img);
        question.put("floors", new ArrayList<Map<String, Object>>());
        question.put("unread", 0);
        return question;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> floors(Map<String, Object> question) {
        return (List<Map<String, Object>>) question.get("floors");
    }

    private String project(int id) {
        for (JsonElement project : backend.seed.getAsJsonArray("projects")) {
            if (project.getAsJsonObject().get("id").getAsInt() == id) {
                return project.getAsJsonObject().get("name").getAsString();
            }
        }
        return null;
    }

    private static Map<String, Object> map(String key, Object value, String key2, Object value2) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put(key, value);
        map.put(key2, value2);
        return map;
    }
}
