// Part of the stand-in for the app's backend (see StubServer): the teacher's classes (tea/class) and
// their statistics (tea/stat). A class has a unique 10-digit code that students join with; its roster
// is Db.SchoolClass.studentIds. Every statistic is worked out from Db: an assignment counts once the
// teacher has finished checking it (Assignment.checkStatus 1), and a student's score in it is the sum
// of the scores of the student's results for that class and homework.
package backend;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class ClassesEndpoints {

	private static final String CLASS = "/c/rest/a/s/tea/class/";
	private static final String STAT = "/c/rest/a/s/tea/stat/";
	/** Homework scores per page of getStudentHomeworkScores. */
	static final int PAGE_SIZE = 20;
	/** Score bands of the monthly distribution, in percent of full marks: {min, max}, best first. */
	private static final int[][] BANDS = { { 90, 100 }, { 80, 90 }, { 70, 80 }, { 60, 70 }, { 0, 60 } };
	private static final String[] BAND_NAMES = { "优秀", "良好", "中等", "及格", "不及格" };
	private static final SecureRandom RANDOM = new SecureRandom();

	private ClassesEndpoints() {
	}

	public static void install(StubServer server) {
		server.register(CLASS + "findClass", call -> classes(teacher(call), "1".equals(call.param("isHistory"))));
		server.register(CLASS + "addClass", ClassesEndpoints::addClass);
		server.register(CLASS + "renameClass", call -> {
			Db.SchoolClass c = ownClass(call);
			c.name = className(call);
			return classes(c.teacherId, false);
		});
		server.register(CLASS + "deleteClass", call -> {
			Db.SchoolClass c = ownClass(call);
			synchronized (Db.class) {
				Db.classes.remove(c);
				Db.assignments.removeIf(a -> a.classId == c.id);
				Db.results.removeIf(r -> r.classId == c.id);
			}
			return classes(c.teacherId, false);
		});
		server.register(CLASS + "updateClass", call -> {
			Db.SchoolClass c = ownClass(call);
			c.history = "1".equals(call.require("isHistory"));
			Map<String, Object> data = classes(c.teacherId, false);
			data.put("classesH", classes(c.teacherId, true).get("classes"));
			return data;
		});
		server.register(CLASS + "findStudents", call -> {
			Db.SchoolClass c = ownClass(call);
			List<Map<String, Object>> students = new ArrayList<>();
			for (int id : new ArrayList<>(c.studentIds)) {
				Db.User u = Db.user(id);
				if (u != null) {
					students.add(student(u));
				}
			}
			students.sort(Comparator.comparing((Map<String, Object> s) -> letterKey((String) s.get("firstLetter")))
					.thenComparing(s -> (String) s.get("name")));
			return one("students", students);
		});
		server.register(CLASS + "deleteStudent", call -> {
			Db.SchoolClass c = ownClass(call);
			Integer stuId = number(call.require("stuId"));
			synchronized (Db.class) {
				if (!c.studentIds.remove(stuId)) {
					throw new ApiError(404, "该学生不在本班");
				}
			}
			return null;
		});

		server.register(STAT + "getClassMonthsWithHomework", call -> {
			Db.SchoolClass c = ownClass(call);
			return one("months", new ArrayList<>(byMonth(c.id).keySet()));
		});
		server.register(STAT + "getClassMonthlyScoreDistribution", ClassesEndpoints::monthlyDistribution);
		server.register(STAT + "getStudentHomeworkScores", ClassesEndpoints::homeworkScores);
		server.register(STAT + "getStudentMonthlyScores", ClassesEndpoints::monthlyScores);
	}

	// ----- classes -----

	private static Object addClass(Call call) throws ApiError {
		int teacherId = teacher(call);
		String name = className(call);
		synchronized (Db.class) {
			for (Db.SchoolClass c : Db.classes) {
				if (c.teacherId == teacherId && !c.history && c.name.equals(name)) {
					throw new ApiError(409, "已有同名班级");
				}
			}
			Db.SchoolClass c = new Db.SchoolClass();
			c.id = Db.nextId();
			c.teacherId = teacherId;
			c.name = name;
			c.code = newCode();
			c.createTimeMs = System.currentTimeMillis();
			Db.classes.add(c);
		}
		return classes(teacherId, false);
	}

	/** A 10-digit code no class has yet. */
	private static String newCode() {
		while (true) {
			String code = String.valueOf(1000000000L + (long) (RANDOM.nextDouble() * 9000000000L));
			boolean used = false;
			for (Db.SchoolClass c : Db.classes) {
				used |= code.equals(c.code);
			}
			if (!used) {
				return code;
			}
		}
	}

	/** The non-empty class name sent as cname. */
	private static String className(Call call) throws ApiError {
		String name = call.param("cname");
		name = name == null ? "" : name.trim();
		if (name.isEmpty()) {
			throw new ApiError(400, "班级名称不能为空");
		}
		if (name.length() > 30) {
			throw new ApiError(400, "班级名称不能超过30个字");
		}
		return name;
	}

	/** The caller, who must be a teacher. */
	private static int teacher(Call call) throws ApiError {
		Db.User u = Db.user(number(call.userId()));
		if (u == null || u.userType != 0) {
			throw new ApiError(403, "只有老师可以管理班级");
		}
		return u.id;
	}

	/** The class named by classId, which must be the caller's. */
	private static Db.SchoolClass ownClass(Call call) throws ApiError {
		int teacherId = teacher(call);
		Db.SchoolClass c = Db.schoolClass(number(call.require("classId")));
		if (c == null || c.teacherId != teacherId) {
			throw new ApiError(404, "班级不存在");
		}
		return c;
	}

	/** {"classes":[CLASS..]}: the teacher's current or archived classes, oldest first. */
	private static Map<String, Object> classes(int teacherId, boolean history) {
		List<Map<String, Object>> list = new ArrayList<>();
		synchronized (Db.class) {
			for (Db.SchoolClass c : Db.classes) {
				if (c.teacherId == teacherId && c.history == history) {
					Map<String, Object> m = new LinkedHashMap<>();
					m.put("classId", String.valueOf(c.id));
					m.put("name", c.name);
					m.put("classCode", c.code);
					m.put("createTimeMs", String.valueOf(c.createTimeMs));
					m.put("status", "10");
					list.add(m);
				}
			}
		}
		return one("classes", list);
	}

	private static Map<String, Object> student(Db.User u) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("firstLetter", firstLetter(u.realName));
		m.put("portrait", u.portrait);
		m.put("portraitSmall", u.portrait);
		m.put("wyId", u.wyId);
		m.put("name", u.realName);
		m.put("state", 0);
		m.put("userId", String.valueOf(u.id));
		return m;
	}

	/** The name's first character when it is a letter A-Z (upper-cased), else "#" (no pinyin here). */
	static String firstLetter(String name) {
		String n = name == null ? "" : name.trim();
		char ch = n.isEmpty() ? '#' : Character.toUpperCase(n.charAt(0));
		return ch >= 'A' && ch <= 'Z' ? String.valueOf(ch) : "#";
	}

	/** Sorts A-Z first, then "#". */
	private static String letterKey(String letter) {
		return "#".equals(letter) ? "~" : letter;
	}

	// ----- statistics -----

	/** The class's checked assignments, newest homework first. */
	private static List<Db.Assignment> checked(int classId) {
		List<Db.Assignment> list = new ArrayList<>();
		synchronized (Db.class) {
			for (Db.Assignment a : Db.assignments) {
				if (a.classId == classId && a.checkStatus == 1 && Db.homework(a.homeworkId) != null) {
					list.add(a);
				}
			}
		}
		list.sort(Comparator.comparingLong((Db.Assignment a) -> Db.homework(a.homeworkId).createTime)
				.thenComparingInt(a -> a.homeworkId).reversed());
		return list;
	}

	/** Each student's score in an assignment: only students with results (who submitted) appear. */
	private static Map<Integer, Integer> scores(Db.Assignment a) {
		Map<Integer, Integer> scores = new LinkedHashMap<>();
		synchronized (Db.class) {
			for (Db.Result r : Db.results) {
				if (r.classId == a.classId && r.homeworkId == a.homeworkId) {
					scores.merge(r.studentId, r.score, Integer::sum);
				}
			}
		}
		return scores;
	}

	private static int fullMarks(Db.Homework h) {
		int sum = 0;
		for (Db.Question q : h.questions) {
			sum += q.score;
		}
		return sum;
	}

	/** A score in percent of the homework's full marks. */
	private static float percent(int score, Db.Homework h) {
		int full = fullMarks(h);
		return full <= 0 ? 0 : score * 100f / full;
	}

	private static float average(Map<Integer, ? extends Number> values) {
		float sum = 0;
		for (Number v : values.values()) {
			sum += v.floatValue();
		}
		return values.isEmpty() ? 0 : sum / values.size();
	}

	/** The checked assignments of the class grouped by the month (yyyyMM) of their homework, newest first. */
	private static Map<String, List<Db.Assignment>> byMonth(int classId) {
		Map<String, List<Db.Assignment>> months = new LinkedHashMap<>();
		for (Db.Assignment a : checked(classId)) {
			months.computeIfAbsent(format("yyyyMM", Db.homework(a.homeworkId).createTime), m -> new ArrayList<>()).add(a);
		}
		return months;
	}

	/** Every student's average percentage over the assignments they submitted. */
	private static Map<Integer, Float> studentPercents(List<Db.Assignment> assignments) {
		Map<Integer, Float> sums = new LinkedHashMap<>();
		Map<Integer, Integer> counts = new LinkedHashMap<>();
		for (Db.Assignment a : assignments) {
			Db.Homework h = Db.homework(a.homeworkId);
			for (Map.Entry<Integer, Integer> s : scores(a).entrySet()) {
				sums.merge(s.getKey(), percent(s.getValue(), h), Float::sum);
				counts.merge(s.getKey(), 1, Integer::sum);
			}
		}
		Map<Integer, Float> percents = new LinkedHashMap<>();
		for (Map.Entry<Integer, Float> s : sums.entrySet()) {
			percents.put(s.getKey(), s.getValue() / counts.get(s.getKey()));
		}
		return percents;
	}

	/**
	 * The share of the class's students in each score band for a month: each student counts once, by
	 * the average percentage of the checked homework of that month they submitted.
	 */
	private static Object monthlyDistribution(Call call) throws ApiError {
		Db.SchoolClass c = ownClass(call);
		String month = call.require("month");
		List<Db.Assignment> assignments = byMonth(c.id).getOrDefault(month, new ArrayList<>());
		Map<Integer, Float> percents = studentPercents(assignments);
		List<Map<String, Object>> bands = new ArrayList<>();
		if (!percents.isEmpty()) {
			for (int b = 0; b < BANDS.length; b++) {
				int[] band = BANDS[b];
				int count = 0;
				for (float p : percents.values()) {
					boolean top = band[1] == 100;
					count += p >= band[0] && (top ? p <= band[1] : p < band[1]) ? 1 : 0;
				}
				Map<String, Object> m = new LinkedHashMap<>();
				m.put("label", BAND_NAMES[b]);
				m.put("maxScore", String.valueOf(band[1]));
				m.put("minScore", band[0]);
				m.put("percent", Math.round(count * 1000f / percents.size()) / 10f);
				bands.add(m);
			}
		}
		return one("teacherStudentScoreDistributionVos", bands);
	}

	/** The student (stuId), who must be in the class. */
	private static Db.User classStudent(Call call, Db.SchoolClass c) throws ApiError {
		Integer stuId = number(call.require("stuId"));
		Db.User u = Db.user(stuId);
		if (u == null || !c.studentIds.contains(stuId)) {
			throw new ApiError(404, "该学生不在本班");
		}
		return u;
	}

	/**
	 * The student's score and the class average (of those who submitted) in each checked homework,
	 * newest first, a page at a time: maxId is the last homework id of the previous page. A homework the
	 * student did not submit scores 0.
	 */
	private static Object homeworkScores(Call call) throws ApiError {
		Db.SchoolClass c = ownClass(call);
		Db.User u = classStudent(call, c);
		String maxId = call.param("maxId");
		List<Db.Assignment> all = checked(c.id);
		int from = 0;
		if (maxId != null && !maxId.isEmpty()) {
			from = all.size();
			for (int i = 0; i < all.size(); i++) {
				if (String.valueOf(all.get(i).homeworkId).equals(maxId)) {
					from = i + 1;
				}
			}
		}
		List<Map<String, Object>> list = new ArrayList<>();
		for (Db.Assignment a : all.subList(from, Math.min(all.size(), from + PAGE_SIZE))) {
			Db.Homework h = Db.homework(a.homeworkId);
			Map<Integer, Integer> scores = scores(a);
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("studentScore", scores.getOrDefault(u.id, 0));
			m.put("averageScore", Math.round(average(scores)));
			m.put("imgHomeworkId", String.valueOf(h.id));
			m.put("createTime", format("yyyy-MM-dd", h.createTime));
			m.put("label", h.title);
			list.add(m);
		}
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("maxId", list.isEmpty() ? maxId : list.get(list.size() - 1).get("imgHomeworkId"));
		data.put("studentName", u.realName);
		data.put("studentScoreDistributingVos", list);
		return data;
	}

	/**
	 * Month by month (newest first): the student's average percentage over that month's checked
	 * homework they submitted, and the average of the class's students who submitted; months in which
	 * the student submitted nothing are left out.
	 */
	private static Object monthlyScores(Call call) throws ApiError {
		Db.SchoolClass c = ownClass(call);
		Db.User u = classStudent(call, c);
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map.Entry<String, List<Db.Assignment>> month : byMonth(c.id).entrySet()) {
			Map<Integer, Float> percents = studentPercents(month.getValue());
			if (!percents.containsKey(u.id)) {
				continue;
			}
			String ym = month.getKey();
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("studentScore", Math.round(percents.get(u.id)));
			m.put("averageScore", Math.round(average(percents)));
			m.put("createTime", ym.substring(0, 4) + "-" + ym.substring(4));
			m.put("label", Integer.parseInt(ym.substring(4)) + "月");
			list.add(m);
		}
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("studentName", u.realName);
		data.put("studentScoreDistributingVos", list);
		return data;
	}

	// ----- helpers -----

	private static Map<String, Object> one(String key, Object value) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put(key, value);
		return m;
	}

	private static String format(String pattern, long timeMs) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(timeMs));
	}

	private static Integer number(String s) throws ApiError {
		try {
			return Integer.valueOf(s.trim());
		} catch (RuntimeException e) {
			throw new ApiError(400, "bad number: " + s);
		}
	}
}
