/*
 * Registers course-tab routes that read the seed's projects, courses and classes afresh on each
 * call, along with the account's records and id lists. The est_add route adds today's epoch day to
 * study_days once and answers the number of consecutive days ending today. The duration, record
 * list and record track routes walk request.me.records, the last two newest first; the track
 * merges records of the same date and class into one row with summed minutes. Paged answers go
 * through Backend.page, with page 1 and size 20 as defaults.
 */
package io.students.syouwan.stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The course tab: study days, durations, projects and their classes, listening records. */
class CourseRoutes {

    CourseRoutes(Backend backend) {
        backend.route("/newclass/est_add", true, request -> {
            List<Integer> days = request.me.ids("study_days");
            int today = (int) LocalDate.now().toEpochDay();
            if (!days.contains(today)) {
                days.add(today);
            }
            int run = 0;
            while (days.contains(today - run)) {
                run++;
            }
            return Backend.ok(run);
        });
        backend.route("/agreement/check_card", true, request ->
                Backend.ok(request.me.seed.has("card") ? request.me.seed.get("card").getAsInt() : 0));
        backend.route("/newclass/audition_sid", true, request -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonObject c : classes(backend, 0)) {
                if (c.get("audition").getAsInt() == 1) {
                    list.add(row(c));
                }
            }
            return Backend.ok(list);
        });
        backend.route("/newclass/analyse", true, request -> {
            long start = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
            int today = 0;
            int total = 0;
            for (Map<String, Object> record : request.me.records) {
                int minutes = ((Number) record.get("minutes")).intValue();
                total += minutes;
                today += ((Number) record.get("time")).longValue() >= start ? minutes : 0;
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("today", today);
            data.put("total", total);
            return Backend.ok(data);
        });
        backend.route("/person/c_list", true, request -> {
            boolean bought = "1".equals(request.headers.getFirst("type"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonElement element : backend.seed.getAsJsonArray("projects")) {
                JsonObject project = element.getAsJsonObject();
                if (!bought || project.get("bought").getAsInt() == 1) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("id", project.get("id").getAsInt());
                    row.put("name", project.get("name").getAsString());
                    list.add(row);
                }
            }
            return Backend.ok(list);
        });
        backend.route("/newclass/c_course", true, request -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonObject c : classes(backend, request.intParam("pid", -1))) {
                list.add(row(c));
            }
            return Backend.ok(Backend.page(list, request.intParam("page", 1), request.intParam("size", 20)));
        });
        backend.route("/person/no_help", true, request ->
                Backend.ok(request.me.state.put("help_seen", true) == null ? 0 : 1));
        backend.route("/newclass/record_list", true, request -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = request.me.records.size() - 1; i >= 0; i--) {
                Map<String, Object> record = request.me.records.get(i);
                Map<String, Object> row = row(byId(backend, ((Number) record.get("class_id")).intValue()));
                row.put("time", format("yyyy-MM-dd HH:mm", record));
                list.add(row);
            }
            return Backend.ok(Backend.page(list, request.intParam("page", 1), request.intParam("size", 20)));
        });
        backend.route("/newclass/record_orbit", true, request -> {
            Map<String, Map<String, Object>> track = new LinkedHashMap<>();
            for (int i = request.me.records.size() - 1; i >= 0; i--) {
                Map<String, Object> record = request.me.records.get(i);
                int id = ((Number) record.get("class_id")).intValue();
                String date = format("yyyy-MM-dd", record);
                Map<String, Object> row = track.computeIfAbsent(date + "/" + id, key -> row(byId(backend, id)));
                row.put("date", date);
                row.merge("minutes", ((Number) record.get("minutes")).intValue(), (a, b) -> (int) a + (int) b);
            }
            return Backend.ok(Backend.page(new ArrayList<>(track.values()), request.intParam("page", 1), request.intParam("size", 20)));
        });
        backend.route("/newclass/enable", true, request -> byId(backend, request.intParam("class_id", -1)).get("closed").getAsInt() == 1
                ? Backend.fail(1, backend.seed.getAsJsonObject("course").get("closed_msg").getAsString())
                : Backend.ok(request.intParam("class_id", -1)));
    }

    /** The classes of a project (pid 0: of every project), in catalogue order. */
    private static List<JsonObject> classes(Backend backend, int pid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement project : backend.seed.getAsJsonArray("projects")) {
            if (pid == 0 || project.getAsJsonObject().get("id").getAsInt() == pid) {
                for (JsonElement course : project.getAsJsonObject().getAsJsonArray("courses")) {
                    course.getAsJsonObject().getAsJsonArray("classes").forEach(c -> list.add(c.getAsJsonObject()));
                }
            }
        }
        return list;
    }

    private static JsonObject byId(Backend backend, int id) {
        for (JsonObject c : classes(backend, 0)) {
            if (c.get("id").getAsInt() == id) {
                return c;
            }
        }
        return null;
    }

    private static Map<String, Object> row(JsonObject c) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", c.get("id").getAsInt());
        row.put("title", c.get("title").getAsString());
        return row;
    }

    private static String format(String pattern, Map<String, Object> record) {
        return new SimpleDateFormat(pattern).format(new Date(((Number) record.get("time")).longValue()));
    }
}
