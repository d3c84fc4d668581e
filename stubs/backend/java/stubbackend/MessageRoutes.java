package stubbackend;

import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import stubbackend.StubBackend.Call;
import stubbackend.StubBackend.Fail;

import static stubbackend.StubBackend.contains;
import static stubbackend.StubBackend.map;

/**
 * Stands in for the app's backend: message centre calls of IApi (conversations, messages,
 * recipients), served by StubBackend. Deleting is per side: a message is hidden for its sender or
 * its receiver. A conversation is in the caller's deleted list when none of its messages is left
 * visible to the caller.
 */
final class MessageRoutes {

    private static final Comparator<Data.Message> NEWEST_FIRST = Comparator
            .comparing((Data.Message m) -> m.sendOn).thenComparing(m -> Integer.parseInt(m.pkMessageId)).reversed();

    private MessageRoutes() {
    }

    static void register(StubBackend b) {
        b.on("POST", "api/Messages/get-last-conversations", true, c -> lastOfConversations(c, false));
        b.on("POST", "api/Messages/get-last-deleted-conversations", true, c -> lastOfConversations(c, true));
        b.on("POST", "api/Messages/get-conversation-messages", true, c -> conversation(c, false));
        b.on("POST", "api/Messages/get-deleted-conversation-messages", true, c -> conversation(c, true));
        b.on("GET", "api/Messages/mark-conversation-as-read/{}", true, c -> {
            c.data.messages.stream().filter(m -> m.conversationId.equals(c.p(0)) && m.fkReceiverId.equals(c.user.id))
                    .forEach(m -> m.isUnread = false);
            return null;
        });
        b.on("POST", "api/Messages/delete-conversation-messages", true, c -> setDeleted(c, true));
        b.on("POST", "api/Messages/undelete-conversation-messages", true, c -> setDeleted(c, false));
        b.on("POST", "api/Messages", true, MessageRoutes::send);
        b.on("POST", "api/CompanyEmployee/search-company-and-favourite-companies-users", true, c -> {
            Set<Integer> myEvents = c.data.attendees.stream().filter(a -> a.fkUserId.equals(c.user.id) && a.isAccepted)
                    .map(a -> a.fkEventId).collect(Collectors.toSet());
            return users(c, u -> c.data.attendees.stream().anyMatch(a -> a.fkUserId.equals(u.id) && a.isAccepted && myEvents.contains(a.fkEventId)));
        });
        b.on("POST", "api/CompanyEmployee/search-chamber-users", true, c -> users(c, u -> u.fkChamberId.equals(c.user.fkChamberId)));
    }

    private static boolean visible(Data.Message m, String userId) {
        return (m.fkSenderId.equals(userId) && !m.isDeletedForSender) || (m.fkReceiverId.equals(userId) && !m.isDeletedForReceiver);
    }

    private static boolean mine(Data.Message m, String userId) {
        return m.fkSenderId.equals(userId) || m.fkReceiverId.equals(userId);
    }

    /** The latest message of each conversation of the caller, newest conversation first. */
    private static Object lastOfConversations(Call c, boolean deleted) {
        Map<String, List<Data.Message>> byConversation = c.data.messages.stream().filter(m -> mine(m, c.user.id)).sorted(NEWEST_FIRST)
                .collect(Collectors.groupingBy(m -> m.conversationId, LinkedHashMap::new, Collectors.toList()));
        List<Data.Message> rows = byConversation.values().stream()
                .filter(ms -> deleted != ms.stream().anyMatch(m -> visible(m, c.user.id)))
                .map(ms -> ms.stream().filter(m -> deleted != visible(m, c.user.id)).findFirst().get())
                .collect(Collectors.toList());
        return map("messages", c.page(rows).stream().map(m -> view(c.data, m)).collect(Collectors.toList()), "totalCount", rows.size());
    }

    /** A conversation's messages the caller sees (or deleted), newest first. */
    private static Object conversation(Call c, boolean deleted) {
        List<Data.Message> rows = c.data.messages.stream()
                .filter(m -> m.conversationId.equals(c.s("conversationId")) && mine(m, c.user.id) && deleted != visible(m, c.user.id))
                .sorted(NEWEST_FIRST).collect(Collectors.toList());
        return map("messages", c.page(rows).stream().map(m -> view(c.data, m)).collect(Collectors.toList()), "totalCount", rows.size());
    }

    private static Object setDeleted(Call c, boolean deleted) {
        List<Data.Message> rows = c.data.messages.stream()
                .filter(m -> m.conversationId.equals(c.s("conversationId")) && mine(m, c.user.id)).collect(Collectors.toList());
        if (rows.isEmpty()) throw new Fail(400, "No such conversation");
        for (Data.Message m : rows) {
            if (m.fkSenderId.equals(c.user.id)) m.isDeletedForSender = deleted;
            if (m.fkReceiverId.equals(c.user.id)) m.isDeletedForReceiver = deleted;
        }
        return null;
    }

    /** A new conversation, or a reply in its parent's conversation; the receiver gets a notification. */
    private static Object send(Call c) {
        Data.User receiver = c.data.user(c.form.get("fkReceiverId"));
        String content = c.form.get("content");
        if (receiver == null || content == null || content.isBlank()) throw new Fail(400, "Receiver and content are required");
        String parentId = c.form.get("fkParentMessageId");
        Data.Message parent = parentId == null ? null
                : c.data.messages.stream().filter(m -> m.pkMessageId.equals(parentId)).findFirst().orElse(null);
        if (parentId != null && parent == null) throw new Fail(400, "No such parent message");
        Data.Message m = new Data.Message();
        m.pkMessageId = String.valueOf(c.data.messages.stream().mapToInt(x -> Integer.parseInt(x.pkMessageId)).max().orElse(0) + 1);
        m.conversationId = parent == null ? UUID.randomUUID().toString() : parent.conversationId;
        m.fkParentMessageId = parentId;
        m.fkSenderId = c.user.id;
        m.fkReceiverId = receiver.id;
        m.title = c.form.getOrDefault("title", parent == null ? null : parent.title);
        m.content = content;
        m.sendOn = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS"));
        m.isUnread = true;
        c.data.messages.add(m);
        Data.Notification n = new Data.Notification();
        n.pkNotificationId = c.data.notifications.stream().mapToInt(x -> x.pkNotificationId).max().orElse(0) + 1;
        n.fkUserId = receiver.id;
        n.code = "message";
        n.content = m.title;
        c.data.notifications.add(n);
        return view(c.data, m);
    }

    private static Object users(Call c, Predicate<Data.User> which) {
        Collection<Object> rows = c.data.users.stream()
                .filter(u -> !u.id.equals(c.user.id) && which.test(u) && contains(EventRoutes.fullName(u), c.s("searchTerm")))
                .sorted(Comparator.comparing(EventRoutes::fullName))
                .map(MessageRoutes::person).collect(Collectors.toList());
        return map("users", rows, "totalCount", rows.size());
    }

    private static Object person(Data.User u) {
        return map("id", u.id, "firstName", u.firstName, "lastName", u.lastName, "avatarName", u.avatarName);
    }

    private static Object view(Data d, Data.Message m) {
        JsonObject o = StubBackend.tree(m);
        o.add("sender", StubBackend.GSON.toJsonTree(person(d.user(m.fkSenderId))));
        o.add("receiver", StubBackend.GSON.toJsonTree(person(d.user(m.fkReceiverId))));
        return o;
    }
}
