/*
 * Registers on the given Backend the routes for playing a class, collecting classes and questions,
 * handouts, bought courses and listening records, answering from the seed JSON and from
 * per-account lists reached through request.me. The constructor first flattens the seed's projects
 * into a map of class copies keyed by id, each tagged with its course id and project id, and keeps
 * the courses of projects whose bought flag is 1; later routes look classes up in that map. The
 * new_record route appends a record with the class id, minutes and current time to
 * request.me.records, which the record count, list and delete routes then read or change.
 * Collections are kept as id lists named collected_classes, class_list and collected_questions.
 */
package io.students.syouwan.stubs;

import static io.students.syouwan.stubs.Backend.fail;
import static io.students.syouwan.stubs.Backend.ok;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * The routes of the class player, handouts, collected classes and questions, my courses and the
 * listening records.
 */
class ClassRoutes {
    /** Each class of the catalogue by id, a copy with "cid" (its course) and "pid" (its project) added. */
    private final Map<Integer, JsonObject> classes = new LinkedHashMap<>();
    private final List<JsonObject> courses = new ArrayList<>();
    private final JsonObject seed;

    ClassRoutes(Backend backend) {
        seed = backend.seed;
        for (JsonElement project : seed.getAsJsonArray("projects")) {
            for (JsonElement course : project.getAsJsonObject().getAsJsonArray("courses")) {
                if (project.getAsJsonObject().get("bought").getAsInt() == 1) {
                    courses.add(course.getAsJsonObject());
                }
                for (JsonElement element : course.getAsJsonObject().getAsJsonArray("classes")) {
                    JsonObject klass = element.getAsJsonObject().deepCopy();
                    klass.add("cid", course.getAsJsonObject().get("id"));
                    klass.add("pid", project.getAsJsonObject().get("id"));
                    classes.put(klass.get("id").getAsInt(), klass);
                }
            }
        }
        backend.route("/newclass/new_record", true, request -> {
            JsonObject klass = classes.get(request.intParam("class_id", 0));
            if (klass == null) {
                return fail(1, "没有这节课");
            }
            Map<String, Object> record = new HashMap<>();
            record.put("class_id", klass.get("id").getAsInt());
            record.put("minutes", klass.get("minutes").getAsInt());
            record.put("time", System.currentTimeMillis());
            request.me.records.add(record);
            Map<String, Object> reply = ok(klass.get("video").getAsString() + "?cid=" + klass.get("cid"));
            reply.put("msg", klass.get("title").getAsString());
            return reply;
        });
        backend.route("/person/co_add", true, request -> add(request, "collected_classes"));
        backend.route("/person/co_del", true, request -> remove(request, "collected_classes", "class_id"));
        backend.route("/person/coll_class_list", true, request -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonElement element : seed.getAsJsonArray("projects")) {
                JsonObject project = element.getAsJsonObject();
                long count = request.me.ids("collected_classes").stream().filter(id -> classes.get(id).get("pid").equals(project.get("id"))).count();
                if (count > 0) {
                    list.add(Map.of("id", project.get("id").getAsInt(), "name", project.get("name").getAsString(), "count", count));
                }
            }
            return ok(list);
        });
        backend.route("/person/co_list", true, request -> ok(classes(request.me.ids("collected_classes"),
                klass -> klass.get("pid").getAsInt() == request.intParam("pid", 0))));
        backend.route("/class/co_add", true, request -> add(request, "class_list"));
        backend.route("/class/co_list", true, request -> ok(classes(request.me.ids("class_list"), klass -> true)));
        backend.route("/class/co_del", true, request -> remove(request, "class_list", "class_id"));
        backend.route("/newclass/new_handout", true, request -> {
            JsonObject handouts = seed.getAsJsonObject("class").getAsJsonObject("handouts");
            List<JsonElement> list = handouts.has(request.param("sid")) ? handouts.getAsJsonArray(request.param("sid")).asList() : new ArrayList<>();
            return ok(Backend.page(list, request.intParam("page", 1), request.intParam("count", 15)));
        });
        backend.route("/newtopic/t_subject_list", true, request -> {
            Map<Integer, Integer> subjectOf = new HashMap<>();
            seed.getAsJsonObject("bank").getAsJsonArray("questions").forEach(question -> subjectOf.put(
                    question.getAsJsonObject().get("id").getAsInt(), question.getAsJsonObject().get("subject_id").getAsInt()));
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonElement element : seed.getAsJsonObject("bank").getAsJsonArray("subjects")) {
                int id = element.getAsJsonObject().get("id").getAsInt();
                long count = request.me.ids("collected_questions").stream().filter(question -> subjectOf.get(question) == id).count();
                if (count > 0) {
                    list.add(Map.of("id", id, "name", element.getAsJsonObject().get("name").getAsString(), "count", count));
                }
            }
            return ok(list);
        });
        backend.route("/course/s_list", true, request -> ok(courses));
        backend.route("/class/rs_count", true, request -> ok(courses.stream().map(course -> Map.of("cid", course.get("id").getAsInt(),
                "count", request.me.records.stream().map(record -> classes.get((Integer) record.get("class_id")))
                        .filter(klass -> klass.get("cid").equals(course.get("id"))).distinct().count())).collect(Collectors.toList())));
        backend.route("/class/c_course", true, request -> ok(classes(new ArrayList<>(classes.keySet()),
                klass -> klass.get("cid").getAsString().equals(request.param("cid")))));
        backend.route("/class/c_get", true, request -> {
            JsonObject klass = classes.get(request.intParam("class_id", 0));
            if (klass == null || klass.get("closed").getAsInt() == 1) {
                return fail(1, "这节课暂未开放");
            }
            return ok(klass);
        });
        backend.route("/class/r_list", true, request -> ok(request.me.records.stream().map(record -> {
            Map<String, Object> row = new HashMap<>(record);
            JsonObject klass = classes.get((Integer) record.get("class_id"));
            row.put("title", klass.get("title").getAsString());
            row.put("cid", klass.get("cid").getAsInt());
            return row;
        }).collect(Collectors.toList())));
        backend.route("/class/r_del", true, request -> {
            request.me.records.removeIf(record -> record.get("time").toString().equals(request.param("time")));
            return ok(null);
        });
        backend.route("/topic/c_list", true, request -> {
            List<JsonElement> list = new ArrayList<>();
            seed.getAsJsonObject("bank").getAsJsonArray("questions").forEach(question -> {
                if (request.me.ids("collected_questions").contains(question.getAsJsonObject().get("id").getAsInt())) {
                    list.add(question);
                }
            });
            return ok(list);
        });
        backend.route("/topic/c_del", true, request -> remove(request, "collected_questions", "id"));
    }

    private List<JsonObject> classes(List<Integer> ids, Predicate<JsonObject> filter) {
        return ids.stream().map(classes::get).filter(filter).collect(Collectors.toList());
    }

    /** Adds the request's class to the account's list of that name. */
    private Object add(Backend.Request request, String key) {
        int id = request.intParam("class_id", 0);
        if (!classes.containsKey(id)) {
            return fail(1, "没有这节课");
        }
        if (request.me.ids(key).contains(id)) {
            return fail(2, "已经收藏过了");
        }
        request.me.ids(key).add(id);
        Map<String, Object> reply = ok(null);
        reply.put("msg", "收藏成功");
        return reply;
    }

    private Object remove(Backend.Request request, String key, String param) {
        request.me.ids(key).remove(Integer.valueOf(request.intParam(param, 0)));
        return ok(null);
    }
}
