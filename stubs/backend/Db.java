package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the server stand-in (the app's backend can't be had): its in-memory data, shared by the
 * endpoint classes. Ids are numbers counted from 1; every list lives only as long as the process.
 */
public class Db {

	public static class User {
		public int id;
		public int userType; // 0 teacher, 1 student
		public String phone = "";
		public String pwd = "";
		public String realName = "";
		public String gender = "1";
		public String birthday = "";
		public String portrait = "";
		public String wyId = "";
		public int wyIdSetCount;
		public String schoolName = "";
		public int eduStage;
		public int subjectId;
		public boolean passwordSet;
		/** open platform type ("2" WeChat, "3" QQ, "4" Weibo) to its open id */
		public Map<String, String> binds = new HashMap<String, String>();
	}

	public static class SchoolClass {
		public int id;
		public int teacherId;
		public String name;
		public String code;
		public long createTimeMs;
		public boolean history;
		public List<Integer> studentIds = new ArrayList<Integer>();
	}

	public static class Question {
		public int id;
		public int orderIndex;
		public int type; // 1 choice, 2 judgment, 3 fill-in, 4 written answer
		public int score;
		public List<String> answers = new ArrayList<String>();
		public List<String> knowledges = new ArrayList<String>(); // "<level>-<id>" knowledge points
		public String imgUrl = "";
		public int x, y, width, height;
	}

	public static class Homework {
		public int id;
		public int teacherId;
		public String title;
		public long deadline;
		public long createTime;
		public String img = "";
		public List<Question> questions = new ArrayList<Question>();
	}

	/** One homework arranged to one class. */
	public static class Assignment {
		public int code; // classImgHomeworkCode
		public int classId;
		public int homeworkId;
		public int checkStatus; // 1 once the teacher has finished checking
		public long checkTime;
	}

	/** One student's answer to one question of an assignment. */
	public static class Result {
		public int id; // resultId
		public int classId;
		public int homeworkId;
		public int questionId;
		public int studentId;
		public List<String> answers = new ArrayList<String>();
		public int score;
		public int checkStatus; // 1 once scored
		public int recommended; // 1 when the teacher recommends it
		public long submitTime;
	}

	public static class Message {
		public long id;
		public int userId;
		public int msgType; // 1 submit finished, 2 new homework, 3 recommended, 4 checked
		public String title = "";
		public String body = "";
		public String relativeId = "";
		public int relativeStatus;
		public long createTimeMs;
		public int isRead;
	}

	public static final List<User> users = new ArrayList<User>();
	public static final List<SchoolClass> classes = new ArrayList<SchoolClass>();
	public static final List<Homework> homeworks = new ArrayList<Homework>();
	public static final List<Assignment> assignments = new ArrayList<Assignment>();
	public static final List<Result> results = new ArrayList<Result>();
	public static final List<Message> messages = new ArrayList<Message>();

	private static int lastId;

	/** A new id, unique across all the lists. */
	public static synchronized int nextId() {
		return ++lastId;
	}

	public static User user(int id) {
		for (User u : users) {
			if (u.id == id) {
				return u;
			}
		}
		return null;
	}

	public static SchoolClass schoolClass(int id) {
		for (SchoolClass c : classes) {
			if (c.id == id) {
				return c;
			}
		}
		return null;
	}

	public static Homework homework(int id) {
		for (Homework h : homeworks) {
			if (h.id == id) {
				return h;
			}
		}
		return null;
	}

	/**
	 * Leaves a message for a user, made by what happens: 2 new homework and 4 checked (relativeId the
	 * assignment's code), 1 submit finished (the assignment's code, to the teacher), 3 recommended (the
	 * result's id). Its relativeStatus is worked out when the messages are listed.
	 */
	public static synchronized Message message(int userId, int msgType, String title, String body, String relativeId) {
		Message m = new Message();
		m.id = nextId();
		m.userId = userId;
		m.msgType = msgType;
		m.title = title;
		m.body = body;
		m.relativeId = relativeId;
		m.createTimeMs = System.currentTimeMillis();
		messages.add(m);
		return m;
	}

	/** Empties every list, for a fresh start. */
	public static synchronized void clear() {
		users.clear();
		classes.clear();
		homeworks.clear();
		assignments.clear();
		results.clear();
		messages.clear();
	}
}
