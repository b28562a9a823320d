package io.students.syouwan.stubs;

import static io.students.syouwan.stubs.Backend.ok;
import static io.students.syouwan.stubs.Backend.page;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;

/** The question bank: the current project, papers, chapters, collected and wrong questions, practice logs. */
class BankRoutes {
    private final Backend backend;
    private final JsonObject bank;

    BankRoutes(Backend backend) {
        this.backend = backend;
        bank = backend.seed.getAsJsonObject("bank");
        backend.route("/login/get", false, r -> ok(Map.of("phone", bank.get("phone"))));
        backend.route("/ver/android", false, r -> {
            JsonElement newest = null;
            for (JsonElement version : bank.getAsJsonArray("versions")) {
                if (newest == null || newer(version, newest)) {
                    newest = version;
                }
            }
            Map<String, Object> reply = ok(null);
            reply.put("info", newest);
            return reply;
        });
        backend.route("/newtopic/t_first", true, r -> {
            JsonArray projects = backend.seed.getAsJsonArray("projects");
            JsonObject current = byId(projects, project(r.me));
            return ok(Map.of("name", current.get("name"),
                    "subjects", where(array("subjects"), s -> num(s, "project_id") == project(r.me)), "list", projects));
        });
        backend.route("/newtopic/t_list", true, r -> {
            List<JsonElement> papers = where(array("papers"), p -> num(p, "subject_id") == r.intParam("subject_id", 0)
                    && (r.param("type").isEmpty() || num(p, "type") == r.intParam("type", 0)));
            papers.sort(Comparator.comparingInt(p -> -num(p, "year")));
            return ok(page(papers, r.intParam("page", 1), r.intParam("size", 10)));
        });
        backend.route("/newtopic/t_do_continue", true, r -> {
            if (!r.param("project_id").isEmpty()) {
                r.me.state.put("bank_project", r.intParam("project_id", 0));
            }
            Map<String, Object> data = null;
            for (JsonElement log : logs(r.me)) {
                JsonObject paper = paper(log);
                if (num(log, "finished") == 0 && projectOf(paper) == project(r.me)) {
                    int total = types(paper).stream().mapToInt(t -> num(t, "num")).sum();
                    data = Map.of("name", paper.get("name"), "done", num(log, "done"), "total", total);
                }
            }
            return ok(data);
        });
        backend.route("/newtopic/h_study", true, r -> {
            int done = 0;
            int right = 0;
            Set<String> days = new HashSet<>();
            for (JsonElement log : logs(r.me)) {
                if (projectOf(paper(log)) == project(r.me)) {
                    done += num(log, "done");
                    right += num(log, "right");
                    days.add(log.getAsJsonObject().get("date").getAsString());
                }
            }
            return ok(Map.of("num", done, "accuracy", done == 0 ? 0 : right * 100 / done, "days", days.size()));
        });
        backend.route("/newtopic/t_s_typeReList", true, r ->
                ok(where(array("chapters"), c -> num(c, "subject_id") == r.intParam("subject_id", 0))));
        backend.route("/newtopic/t_type_num", true, r -> {
            JsonObject paper = byId(array("papers"), r.intParam("paper_id", 0));
            int score = types(paper).stream().mapToInt(t -> num(t, "num") * num(t, "score")).sum();
            return ok(Map.of("name", paper.get("name"), "time", paper.get("time"), "score", score, "types", types(paper)));
        });
        for (String[] list : new String[][]{{"/newtopic/t_clist", "collected_questions"}, {"/newtopic/t_elist", "wrong_questions"}}) {
            backend.route(list[0], true, r -> {
                List<Integer> ids = r.me.ids(list[1]);
                List<JsonElement> questions = page(where(array("questions"), q -> ids.contains(num(q, "id"))
                        && num(q, "subject_id") == r.intParam("subject_id", 0)), r.intParam("page", 1), 10);
                return ok(questions.isEmpty() ? null : questions);
            });
        }
        backend.route("/newtopic/t_examlog", true, r -> {
            List<Map<String, Object>> records = new ArrayList<>();
            for (JsonElement log : logs(r.me)) {
                JsonObject entry = log.getAsJsonObject();
                records.add(0, Map.of("name", paper(log).get("name"), "date", entry.get("date"), "score", entry.get("score")));
            }
            return ok(page(records, r.intParam("page", 1), 10));
        });
        backend.route("/newtopic/t_examlog_ex", true, r -> {
            Map<String, Integer> totals = new TreeMap<>();
            for (JsonElement log : logs(r.me)) {
                LocalDate day = LocalDate.parse(log.getAsJsonObject().get("date").getAsString());
                totals.merge((r.intParam("type", 1) == 2 ? day.with(DayOfWeek.MONDAY) : day).toString(), num(log, "done"), Integer::sum);
            }
            List<Map<String, Object>> data = new ArrayList<>();
            totals.forEach((time, num) -> data.add(Map.of("time", time, "num", num)));
            return ok(data);
        });
    }

    /** The account's current project: the first of the catalogue until it chooses one. */
    private int project(Backend.Account me) {
        return me.state("bank_project", () -> num(backend.seed.getAsJsonArray("projects").get(0), "id"));
    }

    private JsonArray logs(Backend.Account me) {
        JsonObject logs = bank.getAsJsonObject("exam_logs");
        return logs.has(me.phone) ? logs.getAsJsonArray(me.phone) : new JsonArray();
    }

    private JsonObject paper(JsonElement log) {
        return byId(array("papers"), num(log, "paper_id"));
    }

    private int projectOf(JsonObject paper) {
        return num(byId(array("subjects"), num(paper, "subject_id")), "project_id");
    }

    private List<JsonElement> types(JsonObject paper) {
        return where(array("question_types"), t -> num(t, "subject_id") == num(paper, "subject_id"));
    }

    private JsonArray array(String key) {
        return bank.getAsJsonArray(key);
    }

    private static int num(JsonElement element, String key) {
        return element.getAsJsonObject().get(key).getAsInt();
    }

    private static JsonObject byId(JsonArray array, int id) {
        return where(array, e -> num(e, "id") == id).get(0).getAsJsonObject();
    }

    private static List<JsonElement> where(JsonArray array, Predicate<JsonElement> test) {
        List<JsonElement> found = new ArrayList<>();
        array.forEach(e -> {
            if (test.test(e)) {
                found.add(e);
            }
        });
        return found;
    }

    private static boolean newer(JsonElement a, JsonElement b) {
        String[] x = a.getAsJsonObject().get("version").getAsString().split("\\.");
        String[] y = b.getAsJsonObject().get("version").getAsString().split("\\.");
        for (int i = 0; i < Math.min(x.length, y.length); i++) {
            if (!x[i].equals(y[i])) {
                return Integer.parseInt(x[i]) > Integer.parseInt(y[i]);
            }
        }
        return x.length > y.length;
    }
}
