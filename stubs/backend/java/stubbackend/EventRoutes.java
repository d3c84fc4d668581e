package stubbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import stubbackend.StubBackend.Call;
import stubbackend.StubBackend.Fail;

import static stubbackend.StubBackend.contains;
import static stubbackend.StubBackend.map;
import static stubbackend.StubBackend.tree;

/**
 * Stands in for the app's backend: event, attendee, QR, session, reservation, partner, document
 * and feedback calls of IApi, served by StubBackend.
 */
final class EventRoutes {

    private EventRoutes() {
    }

    static void register(StubBackend b) {
        b.on("POST", "api/Events/search-my-events", true, c -> searchEvents(c, false));
        b.on("POST", "api/Events/search-my-events-date-only", true, c -> searchEvents(c, true));
        b.on("GET", "api/EventBanners/get-all-for-event/{}", true, c -> c.data.banners.stream()
                .filter(x -> x.fkEventId == c.pi(0)).collect(Collectors.toList()));
        b.on("GET", "api/Events/get-all-predefined-themes", true, c -> c.data.themes);
        b.on("GET", "api/EventPlaceTypes", true, c -> c.data.eventPlaceTypes.stream()
                .map(x -> map("id", x.id, "name", x.name)).collect(Collectors.toList()));

        b.on("POST", "api/Events/search-attendees-in-event", true, c -> {
            Integer eventId = c.i("fkEventId");
            Boolean accepted = c.b("isAccepted"), present = c.b("isPresent");
            Comparator<Data.Attendee> order = Comparator.comparing(a -> fullName(c.data.user(a.fkUserId)));
            if (Boolean.TRUE.equals(c.b("sortByIsPresent"))) order = Comparator.comparing((Data.Attendee a) -> a.isPresent).thenComparing(order);
            List<Data.Attendee> found = c.data.attendees.stream()
                    .filter(a -> a.fkEventId.equals(eventId) && (accepted == null || accepted.equals(a.isAccepted)))
                    .filter(a -> (present == null || present.equals(a.isPresent)) && contains(fullName(c.data.user(a.fkUserId)), c.s("name")))
                    .sorted(order).collect(Collectors.toList());
            return map("attendees", c.page(found).stream().map(a -> {
                Data.User u = c.data.user(a.fkUserId);
                Data.Company company = c.data.company(u.fkCompanyId);
                return map("id", u.id, "name", fullName(u), "company", company == null ? null : company.name,
                        "avatar", u.avatarName, "isPresent", a.isPresent);
            }).collect(Collectors.toList()), "totalCount", found.size());
        });
        b.on("POST", "api/Events/check-event-qr-code", true, c -> {
            Data.Attendee a = c.data.attendee(c.i("fkEventId"), String.valueOf(c.s("fkUserId")));
            if (a == null || !a.isAccepted) throw new Fail(400, "Not an attendee of this event");
            if (a.isPresent) throw new Fail(400, "Scanned");
            a.isPresent = true;
            return map("fkEventId", a.fkEventId, "fkUserId", a.fkUserId, "isPresent", true);
        });

        b.on("POST", "api/Schedule/get-all-schedules-for-event/{}", true, c -> {
            String day = c.s("day");
            Set<Integer> notInterested = c.data.notInterested.getOrDefault(c.user.id, Set.of());
            List<Data.Schedule> found = c.data.schedules.stream()
                    .filter(s -> s.fkEventId == c.pi(0) && (day == null || s.day.startsWith(day)))
                    .sorted(Comparator.comparing(s -> s.day + s.startTime)).collect(Collectors.toList());
            return map("schedules", c.page(found).stream().map(s -> {
                JsonObject o = tree(s);
                o.addProperty("isUserInterested", !notInterested.contains(s.pkScheduleId));
                return o;
            }).collect(Collectors.toList()), "totalCount", found.size());
        });
        b.on("POST", "api/ScheduleUsers/set-user-not-interested-for-schedule/{}", true, c -> {
            c.data.notInterested.computeIfAbsent(c.user.id, k -> new HashSet<>()).add(schedule(c).pkScheduleId);
            return null;
        });
        b.on("POST", "api/ScheduleUsers/unset-user-not-interested-for-schedule/{}", true, c -> {
            c.data.notInterested.getOrDefault(c.user.id, new HashSet<>()).remove(schedule(c).pkScheduleId);
            return null;
        });
        b.on("POST", "api/UserReservations/get-reservations-for-current-user-on-session", true, c -> {
            Data.Schedule s = c.data.schedule(c.i("fkScheduleId"));
            if (s == null) throw new Fail(404, "No such session");
            List<Data.Reservation> found = c.data.reservations.stream()
                    .filter(r -> r.fkScheduleId.equals(s.pkScheduleId))
                    .filter(r -> c.user.id.equals(r.fkReservedUserId) || c.user.id.equals(r.fkReservingUserId))
                    .sorted(Comparator.comparing(r -> r.from)).collect(Collectors.toList());
            return map("reservations", c.page(found).stream().map(r -> map("pkUserReservationId", r.pkUserReservationId,
                    "fkScheduleId", r.fkScheduleId, "fkReservedUserId", r.fkReservedUserId, "fkReservingUserId", r.fkReservingUserId,
                    "reservedUser", reservationUser(c.data, r.fkReservedUserId), "reservingUser", reservationUser(c.data, r.fkReservingUserId),
                    "table", r.tableNumber == null ? null : map("tableNumber", r.tableNumber, "fkScheduleId", r.fkScheduleId),
                    "from", r.from, "to", r.to, "isAccepted", r.isAccepted, "link", r.link)).collect(Collectors.toList()),
                    "scheduleDate", s.day);
        });

        b.on("POST", "api/EventPartners/search-on-event", true, c -> {
            List<Data.Partner> found = c.data.partners.stream()
                    .filter(p -> p.fkEventId.equals(c.i("fkEventId")) && contains(p.name, c.s("name")))
                    .collect(Collectors.toList());
            return map("eventPartners", c.page(found), "totalCount", found.size());
        });
        b.on("POST", "api/EventDocuments/search", true, c -> {
            Integer scheduleId = c.i("fkScheduleId");
            List<Data.Document> found = c.data.documents.stream()
                    .filter(d -> d.fkEventId.equals(c.i("fkEventId")) && (scheduleId == null ? d.fkScheduleId == null : scheduleId.equals(d.fkScheduleId)))
                    .collect(Collectors.toList());
            return map("eventDocuments", c.page(found), "totalCount", found.size());
        });

        b.on("POST", "api/Questions/get-questions-for-event-feedback", true, c -> {
            if (answered(c)) throw new Fail(400, "Feedback already given");
            List<Data.Question> found = c.data.questions.stream()
                    .filter(q -> q.fkEventId.equals(c.i("fkEventId"))).collect(Collectors.toList());
            return map("questions", c.page(found), "totalCount", found.size());
        });
        b.on("POST", "api/Questions/add-question-answers", true, c -> {
            if (answered(c)) throw new Fail(400, "Feedback already given");
            JsonArray answers = c.body.has("questionAnswers") ? c.body.getAsJsonArray("questionAnswers") : new JsonArray();
            for (JsonElement e : answers) {
                JsonObject qa = e.getAsJsonObject();
                JsonArray options = qa.has("answerOptions") ? qa.getAsJsonArray("answerOptions") : new JsonArray();
                if (options.size() == 0) addAnswer(c, qa.get("fkQuestionId").getAsInt(), null);
                for (JsonElement o : options) {
                    JsonElement content = o.getAsJsonObject().get("content");
                    addAnswer(c, qa.get("fkQuestionId").getAsInt(), content == null || content.isJsonNull() ? null : content.getAsString());
                }
            }
            return null;
        });
    }

    /** Events of the caller (all events for a "CIF Administrator"), status from today's date. */
    private static Object searchEvents(Call c, boolean dateOnly) {
        LocalDate today = LocalDate.now();
        String from = c.s("from"), to = c.s("to");
        Integer status = c.i("eventStatus"), placeType = c.i("fkEventPlaceTypeId");
        boolean admin = "CIF Administrator".equals(c.user.role);
        List<Data.Event> found = c.data.events.stream()
                .filter(e -> admin || c.data.attendees.stream().anyMatch(a -> a.fkEventId.equals(e.pkEventId) && a.fkUserId.equals(c.user.id) && a.isAccepted))
                .filter(e -> (status == null || status == status(e, today)) && contains(e.name, c.s("name")))
                .filter(e -> placeType == null || placeType.equals(e.fkEventPlaceTypeId))
                .filter(e -> (from == null || e.endDate.substring(0, 10).compareTo(from) >= 0) && (to == null || e.startDate.substring(0, 10).compareTo(to) <= 0))
                .sorted(Comparator.comparing((Data.Event e) -> e.startDate).thenComparing(e -> e.pkEventId)).collect(Collectors.toList());
        return map("events", c.page(found).stream().map(e -> {
            JsonObject o = tree(e);
            if (dateOnly) {
                o.addProperty("startDate", e.startDate.substring(0, 10) + "T00:00:00");
                o.addProperty("endDate", e.endDate.substring(0, 10) + "T00:00:00");
            }
            return o;
        }).collect(Collectors.toList()), "totalCount", found.size());
    }

    /** 0 finished, 1 active (today within its days), 2 not started. */
    static int status(Data.Event e, LocalDate today) {
        if (today.isBefore(LocalDate.parse(e.startDate.substring(0, 10)))) return 2;
        return today.isAfter(LocalDate.parse(e.endDate.substring(0, 10))) ? 0 : 1;
    }

    static String fullName(Data.User u) {
        return u.firstName + " " + u.lastName;
    }

    private static Data.Schedule schedule(Call c) {
        Data.Schedule s = c.data.schedule(c.pi(0));
        if (s == null) throw new Fail(404, "No such session");
        return s;
    }

    private static Object reservationUser(Data d, String id) {
        Data.User u = d.user(id);
        Data.Company company = d.company(u.fkCompanyId);
        return map("id", u.id, "firstName", u.firstName, "lastName", u.lastName, "email", u.email, "position", u.position,
                "avatarName", u.avatarName, "fkCompanyId", u.fkCompanyId, "company", company == null ? null : company.name);
    }

    private static boolean answered(Call c) {
        return c.data.answers.stream().anyMatch(a -> a.userId.equals(c.user.id) && a.fkEventId.equals(c.i("fkEventId")));
    }

    private static void addAnswer(Call c, int questionId, String content) {
        Data.Answer a = new Data.Answer();
        a.userId = c.user.id;
        a.fkEventId = c.i("fkEventId");
        a.fkQuestionId = questionId;
        a.content = content;
        c.data.answers.add(a);
    }
}
