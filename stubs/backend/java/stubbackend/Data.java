package stubbackend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the app's backend: the data of the replacement backend (StubBackend), read from
 * stubbackend/seed.json. Seed rows give days as offsets from today (startDay, endDay, dayOffset,
 * sendDay); load() turns them into real dates and clears the offsets, so every row afterwards
 * holds the dates the app reads. Tests read and change these lists and maps freely.
 */
public final class Data {

    public static final class User {
        public String id, email, password, firstName, lastName, position, phoneMiddlePart, directPhone, avatarName, role;
        public Integer fkCountryId, fkPersonPrefixId, fkLanguageId, fkCompanyId, fkChamberId;
    }

    public static final class Company {
        public Integer pkCompanyId;
        public String name;
    }

    public static final class Language {
        public Integer pkLanguageId;
        public String name, code;
    }

    /** A country; names holds other languages' names by language id. */
    public static final class Country {
        public Integer id, citiesCount;
        public String name, phonePrefix;
        public Boolean isWb6 = false;
        public Map<String, String> names;
    }

    /** A dropdown row (codeId 2: person prefixes) or an event place type. */
    public static final class Dropdown {
        public Integer id, codeId;
        public String name;
        public Map<String, String> names;
    }

    public static final class Theme {
        public Integer pkPredefinedThemeId;
        public String name, primaryColor;
    }

    public static final class Event {
        public Integer pkEventId, fkThemeId, fkEventPlaceTypeId, startDay, endDay;
        public String name, startDate, endDate, firebaseNotificationToken;
    }

    public static final class Attendee {
        public Integer fkEventId;
        public String fkUserId;
        public Boolean isAccepted = true, isPresent = false;
    }

    public static final class Schedule {
        public Integer pkScheduleId, fkEventId, dayOffset;
        public String sessionName, speaker, hall, sessionType, day, startTime, endTime;
    }

    /** A 1:1 meeting on a session; tableNumber null means no table. */
    public static final class Reservation {
        public Integer pkUserReservationId, fkScheduleId, tableNumber;
        public String fkReservedUserId, fkReservingUserId, from, to, link = "";
        public Boolean isAccepted = false;
    }

    public static final class Banner {
        public Integer pkEventBannerId, fkEventId;
        public String image, link;
    }

    public static final class Partner {
        public Integer pkEventPartnerId, fkEventId;
        public String name, logo;
    }

    /** An event document, or a session document when fkScheduleId is set. */
    public static final class Document {
        public Integer pkEventDocumentId, fkEventId, fkScheduleId;
        public String documentName, fileName;
    }

    public static final class Option {
        public Integer pkQuestionOptionId;
        public String content;
    }

    public static final class Question {
        public Integer pkQuestionId, fkEventId;
        public String title, questionType, helpText;
        public Boolean isRequired = false;
        public List<Option> questionOptions = new ArrayList<>();
    }

    /** One answer option sent by a user; content null for a question sent without options. */
    public static final class Answer {
        public String userId, content;
        public Integer fkEventId, fkQuestionId;
    }

    public static final class Message {
        public String pkMessageId, conversationId, fkSenderId, fkReceiverId, fkParentMessageId, title, content, sendOn, sendTime;
        public Integer sendDay;
        public Boolean isUnread = false, isDeletedForSender = false, isDeletedForReceiver = false;
    }

    /** code "message" or "questions_on_event_reminder" (content then built from fkEventId). */
    public static final class Notification {
        public Integer pkNotificationId, fkEventId;
        public String fkUserId, code, content;
        public Boolean isRead = false;
    }

    /** An issued access token. */
    public static final class Token {
        public String userId;
        public long issuedAtMillis;
    }

    public List<User> users = new ArrayList<>();
    public List<Company> companies = new ArrayList<>();
    public List<Language> languages = new ArrayList<>();
    public List<Country> countries = new ArrayList<>();
    public List<Dropdown> dropdowns = new ArrayList<>();
    public List<Dropdown> eventPlaceTypes = new ArrayList<>();
    public List<Theme> themes = new ArrayList<>();
    public List<Event> events = new ArrayList<>();
    public List<Attendee> attendees = new ArrayList<>();
    public List<Schedule> schedules = new ArrayList<>();
    public List<Reservation> reservations = new ArrayList<>();
    public List<Banner> banners = new ArrayList<>();
    public List<Partner> partners = new ArrayList<>();
    public List<Document> documents = new ArrayList<>();
    public List<Question> questions = new ArrayList<>();
    public List<Answer> answers = new ArrayList<>();
    public List<Message> messages = new ArrayList<>();
    public List<Notification> notifications = new ArrayList<>();
    /** User id to the ids of the sessions the user marked not interesting. */
    public Map<String, Set<Integer>> notInterested = new HashMap<>();
    /** Stored file name to the placeholder resource it is served from (seed only). */
    public Map<String, String> storage = new HashMap<>();

    /** Stored file name to its bytes: the seed's pictures and documents, and uploads. */
    public Map<String, byte[]> files = new HashMap<>();
    /** Names of the files uploaded through upload-file, in order. */
    public List<String> uploads = new ArrayList<>();
    /** E-mails for which forgot-password was called, in order. */
    public List<String> resetRequests = new ArrayList<>();
    /** User id to the firebase token last sent with updte-firebase-token (null at logout). */
    public Map<String, String> firebaseTokens = new HashMap<>();
    public Map<String, Token> tokens = new HashMap<>();
    /** Refresh token to user id; a refresh token is removed when it is swapped. */
    public Map<String, String> refreshTokens = new HashMap<>();

    static Data load(LocalDate today) {
        Data d = new Gson().fromJson(new InputStreamReader(resource("seed.json"), StandardCharsets.UTF_8), Data.class);
        for (Event e : d.events) {
            if (e.startDay == null) continue;
            e.startDate = today.plusDays(e.startDay) + "T09:00:00";
            e.endDate = today.plusDays(e.endDay) + "T18:00:00";
            e.startDay = e.endDay = null;
        }
        for (Schedule s : d.schedules) {
            if (s.dayOffset == null) continue;
            s.day = today.plusDays(s.dayOffset) + "T00:00:00";
            s.startTime += ":00.0000000";
            s.endTime += ":00.0000000";
            s.dayOffset = null;
        }
        for (Message m : d.messages) {
            if (m.sendDay == null) continue;
            m.sendOn = today.plusDays(m.sendDay) + "T" + m.sendTime + ":00.000";
            m.sendDay = null;
            m.sendTime = null;
        }
        for (Notification n : d.notifications) {
            Event e = n.fkEventId == null ? null : d.event(n.fkEventId);
            if (e == null) continue;
            JsonObject c = new JsonObject();
            c.addProperty("Name", e.name);
            c.addProperty("StartDate", e.startDate);
            c.addProperty("EndDate", e.endDate);
            c.addProperty("PkEventId", e.pkEventId);
            c.addProperty("FkPredefinedThemeId", e.fkThemeId);
            n.content = c.toString();
        }
        for (Map.Entry<String, String> f : d.storage.entrySet()) {
            try (InputStream in = resource(f.getValue())) {
                d.files.put(f.getKey(), in.readAllBytes());
            } catch (IOException x) {
                throw new IllegalStateException(x);
            }
        }
        return d;
    }

    private static InputStream resource(String name) {
        InputStream in = Data.class.getResourceAsStream("/stubbackend/" + name);
        if (in == null) throw new IllegalStateException("missing resource stubbackend/" + name);
        return in;
    }

    public User user(String id) {
        return users.stream().filter(u -> u.id.equals(id)).findFirst().orElse(null);
    }

    public User userByEmail(String email) {
        return users.stream().filter(u -> u.email.equalsIgnoreCase(String.valueOf(email))).findFirst().orElse(null);
    }

    public Company company(Integer id) {
        return companies.stream().filter(c -> c.pkCompanyId.equals(id)).findFirst().orElse(null);
    }

    public Event event(Integer id) {
        return events.stream().filter(e -> e.pkEventId.equals(id)).findFirst().orElse(null);
    }

    public Schedule schedule(Integer id) {
        return schedules.stream().filter(s -> s.pkScheduleId.equals(id)).findFirst().orElse(null);
    }

    public Attendee attendee(Integer eventId, String userId) {
        return attendees.stream().filter(a -> a.fkEventId.equals(eventId) && a.fkUserId.equals(userId)).findFirst().orElse(null);
    }
}
