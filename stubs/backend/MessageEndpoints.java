// Part of the stand-in for the app's backend (see StubServer): the message centre (a/s/msg).
// Messages are left by the other areas through Db.message(...) when things happen; here the caller
// lists its own, newest first, marks them read and removes them. A message's relativeStatus is worked
// out when listed, from the data as it is then, with the meaning the app's redirect gives it per type.
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSON;

public final class MessageEndpoints {

	/** Messages per page of findMsgs. */
	public static final int PAGE_SIZE = 10;

	private MessageEndpoints() {
	}

	public static void install(StubServer server) {
		server.register("/c/rest/a/s/msg/findMsgs", MessageEndpoints::findMsgs);
		server.register("/c/rest/a/s/msg/markRead", call -> {
			List<Long> ids = msgIds(call);
			synchronized (Db.class) {
				for (Db.Message m : Db.messages) {
					if (ids.contains(m.id) && isCallers(call, m)) {
						m.isRead = 1;
					}
				}
			}
			return null;
		});
		server.register("/c/rest/a/s/msg/removeMsg", call -> {
			List<Long> ids = msgIds(call);
			synchronized (Db.class) {
				for (Iterator<Db.Message> it = Db.messages.iterator(); it.hasNext();) {
					Db.Message m = it.next();
					if (ids.contains(m.id) && isCallers(call, m)) {
						it.remove();
					}
				}
			}
			return null;
		});
	}

	/** maxId empty: the newest page; else the page of the caller's messages older than maxId. */
	private static Object findMsgs(Call call) throws ApiError {
		String maxIdParam = call.param("maxId");
		long maxId = Long.MAX_VALUE;
		if (maxIdParam != null && !maxIdParam.isEmpty()) {
			try {
				maxId = Long.parseLong(maxIdParam.trim());
			} catch (NumberFormatException e) {
				throw new ApiError(400, "bad maxId");
			}
		}
		List<Map<String, Object>> page = new ArrayList<>();
		synchronized (Db.class) {
			List<Db.Message> mine = new ArrayList<>();
			for (Db.Message m : Db.messages) {
				if (isCallers(call, m) && m.id < maxId) {
					mine.add(m);
				}
			}
			mine.sort((a, b) -> Long.compare(b.id, a.id));
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			for (Db.Message m : mine.subList(0, Math.min(PAGE_SIZE, mine.size()))) {
				m.relativeStatus = relativeStatus(m);
				Map<String, Object> vo = new LinkedHashMap<>();
				vo.put("id", m.id);
				vo.put("msgType", m.msgType);
				vo.put("msgTitle", m.title);
				vo.put("msgBody", m.body);
				vo.put("relativeId", m.relativeId);
				vo.put("relativeStatus", m.relativeStatus);
				// the app shows this text as it is
				vo.put("createTimeMs", format.format(new Date(m.createTimeMs)));
				vo.put("isRead", m.isRead);
				page.add(vo);
			}
		}
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("notificationMsgVos", page);
		return data;
	}

	/**
	 * What the message leads to now: 2 new homework (to a student): 0 to do, 1 submitted and being
	 * checked, 2 checked, 3 not submitted and past its deadline (or checked without it); 4 checked:
	 * 1 the student submitted, 0 not; 1 submit finished (to the teacher): 0 while unchecked, 1 checked;
	 * 3 recommended: 0.
	 */
	static int relativeStatus(Db.Message m) {
		if (m.msgType != 1 && m.msgType != 2 && m.msgType != 4) {
			return 0;
		}
		Db.Assignment a = assignment(m.relativeId);
		if (a == null) {
			return 0;
		}
		if (m.msgType == 1) {
			return a.checkStatus == 1 ? 1 : 0;
		}
		boolean submitted = false;
		synchronized (Db.results) { // the lock a submission adds its results under
			for (Db.Result r : Db.results) {
				if (r.studentId == m.userId && r.classId == a.classId && r.homeworkId == a.homeworkId) {
					submitted = true;
					break;
				}
			}
		}
		if (m.msgType == 4) {
			return submitted ? 1 : 0;
		}
		if (submitted) {
			return a.checkStatus == 1 ? 2 : 1;
		}
		Db.Homework h = Db.homework(a.homeworkId);
		boolean late = h != null && h.deadline > 0 && h.deadline < System.currentTimeMillis();
		return late || a.checkStatus == 1 ? 3 : 0;
	}

	private static Db.Assignment assignment(String code) {
		for (Db.Assignment a : Db.assignments) {
			if (String.valueOf(a.code).equals(code)) {
				return a;
			}
		}
		return null;
	}

	private static boolean isCallers(Call call, Db.Message m) {
		return String.valueOf(m.userId).equals(call.userId());
	}

	/** msgIds=[12,15], the ids as a JSON array. */
	private static List<Long> msgIds(Call call) throws ApiError {
		try {
			List<Long> ids = JSON.parseArray(call.require("msgIds"), Long.class);
			if (ids != null) {
				return ids;
			}
		} catch (RuntimeException e) {
			// falls through to the error below
		}
		throw new ApiError(400, "bad msgIds");
	}
}
