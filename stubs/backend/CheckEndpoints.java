// Part of the stand-in for the app's backend (see StubServer): checking homework and its results.
// The teacher's homework lists of a class, the detail to check, each question's answers, scoring
// and recommending an answer, finishing the check, the checked homework's statistics; the
// student's checked homework. Every figure is worked out from Db: the classes' students, the
// homework's questions and the results (one per student per question, with its score).
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class CheckEndpoints {

	private CheckEndpoints() {
	}

	/** Page size of the checked homework list. */
	static final int PAGE = 10;

	/** Score bands in percent of the full score, best first; the app labels them with R.array.piechart_score_tag. */
	static final int[] SCORE_BAND_MIN = { 90, 80, 70, 60, 0 };
	static final String[] SCORE_BAND_LABELS = { "优秀", "良好", "中等", "及格", "不及格" };

	/** Score-rate bands of the error-rate panels, in the order the app reads them: 100, 75, 50, 25. */
	static final int[] RATE_BAND_MAX = { 100, 75, 50, 25 };

	public static void install(StubServer server) {
		server.register("/c/rest/a/s/tea/work/findNotChecked", call -> {
			synchronized (Db.class) {
				Db.SchoolClass c = teacherClass(call, intParam(call, "classId"));
				List<Db.Assignment> list = assignmentsOf(c.id, 0);
				List<Object> vos = new ArrayList<>();
				for (Db.Assignment a : list) {
					vos.add(homeworkVo(c, a));
				}
				return map("teacherHomeworkVos", vos);
			}
		});
		server.register("/c/rest/a/s/tea/work/findChecked", call -> {
			synchronized (Db.class) {
				Db.SchoolClass c = teacherClass(call, intParam(call, "classId"));
				String maxId = call.param("maxId");
				int below = maxId == null || maxId.isEmpty() ? Integer.MAX_VALUE : parse(maxId, "maxId");
				List<Object> vos = new ArrayList<>();
				for (Db.Assignment a : assignmentsOf(c.id, 1)) {
					if (a.homeworkId < below && vos.size() < PAGE) {
						vos.add(homeworkVo(c, a));
					}
				}
				return map("teacherHomeworkVos", vos);
			}
		});
		server.register("/c/rest/a/s/tea/work/getHomeworkDetailForCheck", call -> {
			synchronized (Db.class) {
				Db.Assignment a = assignment(call);
				Db.SchoolClass c = teacherClass(call, a.classId);
				Db.Homework h = homework(a.homeworkId);
				List<Db.Result> results = results(a);
				List<Object> objective = new ArrayList<>();
				List<Object> subjective = new ArrayList<>();
				for (Db.Question q : questions(h)) {
					List<Db.Result> rs = resultsOf(results, q.id);
					Map<String, Object> vo = map("imgQuestionId", q.id, "orderIndex", q.orderIndex,
							"questionType", q.type, "scoreRate", scoreRate(q, rs), "checkedStuCount", checkedCount(q, rs));
					(objective(q) ? objective : subjective).add(vo);
				}
				Map<String, Object> vo = map("classId", String.valueOf(c.id), "createTime", time(h.createTime),
						"checkStatus", a.checkStatus, "deadline", time(h.deadline), "homeworkTitle", h.title,
						"imgHomeworkId", String.valueOf(h.id), "studentCount", c.studentIds.size(),
						"submitCount", submitters(results).size(), "objectiveQuestions", objective,
						"subjectiveQuestions", subjective);
				return map("teacherHomeworkDetailVo", vo);
			}
		});
		server.register("/c/rest/a/s/tea/work/getQuestionDetail", call -> {
			synchronized (Db.class) {
				Db.SchoolClass c = teacherClass(call, intParam(call, "classId"));
				Db.Assignment a = assignment(c.id, intParam(call, "imgHomeworkId"));
				Db.Homework h = homework(a.homeworkId);
				Db.Question q = question(h, intParam(call, "imgQuestionId"));
				List<Db.Result> rs = resultsOf(results(a), q.id);
				List<Map<String, Object>> students = new ArrayList<>();
				for (Db.Result r : rs) {
					Db.User u = Db.user(r.studentId);
					String name = u == null ? "" : u.realName;
					students.add(map("checkStatus", checked(q, r) ? 1 : 0, "isTeacherRecommended", r.recommended,
							"portrait", u == null ? "" : u.portrait, "questionScore", q.score, "resultId", r.id,
							"studentAnswers", r.answers, "studentName", name, "studentNameFirstLetter", firstLetter(name),
							"studentScore", r.score, "studentUserId", r.studentId));
				}
				// in the order of the student list: by letter (# last), then by name
				Collections.sort(students, Comparator.comparing((Map<String, Object> m) -> letterKey((String) m.get("studentNameFirstLetter")))
						.thenComparing(m -> (String) m.get("studentName")));
				Map<String, Object> vo = map("classId", c.id, "imgHomeworkId", h.id, "imgQuestionId", q.id,
						"imgUrl", q.imgUrl, "orderIndex", q.orderIndex, "questionType", q.type,
						"teacherAnswers", q.answers, "studentResults", students);
				return map("teacherQuestionDetailVo", vo);
			}
		});
		server.register("/c/rest/a/s/tea/work/checkQuestion", call -> {
			synchronized (Db.class) {
				Db.Result r = teacherResult(call);
				Db.Question q = question(homework(r.homeworkId), r.questionId);
				int score = intParam(call, "score");
				if (score < 0 || q.score > 0 && score > q.score) {
					throw new ApiError(400, "分数应在0到" + q.score + "之间");
				}
				r.score = score;
				r.checkStatus = 1;
				return null;
			}
		});
		server.register("/c/rest/a/s/tea/work/recommend", call -> {
			synchronized (Db.class) {
				Db.Result r = teacherResult(call);
				if (r.recommended == 0) {
					r.recommended = 1;
					Db.Homework h = homework(r.homeworkId);
					Db.Question q = question(h, r.questionId);
					Db.User author = Db.user(r.studentId);
					String body = "老师推荐了" + (author == null ? "" : author.realName) + "在《" + h.title + "》第"
							+ q.orderIndex + "题的解答";
					for (int student : Db.schoolClass(r.classId).studentIds) {
						Db.message(student, 3, "推荐答案", body, String.valueOf(r.id));
					}
				}
				return null;
			}
		});
		server.register("/c/rest/a/s/tea/work/cancelRecommend", call -> {
			synchronized (Db.class) {
				teacherResult(call).recommended = 0;
				return null;
			}
		});
		server.register("/c/rest/a/s/tea/work/checkSubmit", call -> {
			synchronized (Db.class) {
				Db.SchoolClass c = teacherClass(call, intParam(call, "classId"));
				Db.Assignment a = assignment(c.id, intParam(call, "imgHomeworkId"));
				if (a.checkStatus == 1) {
					return null;
				}
				// finishing the check settles every answer: one left unscored keeps its score
				for (Db.Result r : results(a)) {
					r.checkStatus = 1;
				}
				a.checkStatus = 1;
				a.checkTime = System.currentTimeMillis();
				Db.Homework h = homework(a.homeworkId);
				for (int student : c.studentIds) {
					Db.message(student, 4, "作业已批改", "《" + h.title + "》已批改完成", String.valueOf(a.code));
				}
				return null;
			}
		});
		server.register("/c/rest/a/s/tea/work/getCheckedHomeworkDetail", call -> {
			synchronized (Db.class) {
				Db.Assignment a = assignment(call);
				Db.SchoolClass c = teacherClass(call, a.classId);
				return map("teacherCheckedHomeworkDetailVo", checkedDetail(c, a));
			}
		});
		server.register("/c/rest/a/s/stu/work/getCheckedHomeworkDetail", call -> {
			synchronized (Db.class) {
				Db.Assignment a = assignment(call);
				if (a.checkStatus != 1) {
					throw new ApiError(403, "作业正在批改中");
				}
				return map("studentHomeworkDetailVo", studentDetail(call, a, null));
			}
		});
		server.register("/c/rest/a/s/stu/work/getCheckedHomeworkDetailByResultId", call -> {
			synchronized (Db.class) {
				String resultId = call.param("resultId");
				if (resultId == null || resultId.isEmpty()) {
					return map("studentHomeworkDetailVo", studentDetail(call, assignment(call), null));
				}
				Db.Result r = result(parse(resultId, "resultId"));
				return map("studentHomeworkDetailVo", studentDetail(call, assignment(r.classId, r.homeworkId), r));
			}
		});
	}

	// ---------------------------------------------------------------------------------------------
	// the figures

	/** Objective questions (choice, judgment) are scored when submitted; the others by the teacher. */
	static boolean objective(Db.Question q) {
		return q.type == 1 || q.type == 2;
	}

	static boolean checked(Db.Question q, Db.Result r) {
		return objective(q) || r.checkStatus == 1;
	}

	static int checkedCount(Db.Question q, List<Db.Result> rs) {
		int n = 0;
		for (Db.Result r : rs) {
			if (checked(q, r)) {
				n++;
			}
		}
		return n;
	}

	/**
	 * A question's score rate in percent: the scores given over the full scores of the answers. -1
	 * (no rate yet: the app shows checked/submitted) while nobody answered or an answer is unchecked.
	 */
	static int scoreRate(Db.Question q, List<Db.Result> rs) {
		if (rs.isEmpty() || checkedCount(q, rs) < rs.size() || q.score <= 0) {
			return -1;
		}
		return Math.round(rate(q, rs));
	}

	/** The same share as a float 0..100 (0 for no answers). */
	static float rate(Db.Question q, List<Db.Result> rs) {
		if (rs.isEmpty() || q.score <= 0) {
			return 0;
		}
		int sum = 0;
		for (Db.Result r : rs) {
			sum += r.score;
		}
		return 100f * sum / (rs.size() * q.score);
	}

	/** 3 full marks, 1 none, 2 in between (StudentQuestionVo's resultStats). */
	static int resultStats(Db.Question q, Db.Result r) {
		if (r == null || r.score <= 0) {
			return 1;
		}
		return r.score >= q.score ? 3 : 2;
	}

	/** Each submitter's total score, in the order they first appear. */
	static Map<Integer, Integer> totals(List<Db.Result> results) {
		Map<Integer, Integer> totals = new LinkedHashMap<>();
		for (Db.Result r : results) {
			totals.merge(r.studentId, r.score, Integer::sum);
		}
		return totals;
	}

	/** Rank by total, ties sharing a place: 1 + the number of strictly better totals. */
	static int rank(Map<Integer, Integer> totals, int studentId) {
		int mine = totals.get(studentId);
		int rank = 1;
		for (int t : totals.values()) {
			if (t > mine) {
				rank++;
			}
		}
		return rank;
	}

	static int average(Map<Integer, Integer> totals) {
		if (totals.isEmpty()) {
			return 0;
		}
		int sum = 0;
		for (int t : totals.values()) {
			sum += t;
		}
		return Math.round((float) sum / totals.size());
	}

	/** The band (index into SCORE_BAND_MIN) of a total out of a full score. */
	static int scoreBand(int total, int full) {
		float percent = full <= 0 ? 0 : 100f * total / full;
		for (int i = 0; i < SCORE_BAND_MIN.length; i++) {
			if (percent >= SCORE_BAND_MIN[i]) {
				return i;
			}
		}
		return SCORE_BAND_MIN.length - 1;
	}

	/** The error-rate panel (index into RATE_BAND_MAX) of a score rate: [75,100], [50,75), [25,50), [0,25). */
	static int rateBand(float rate) {
		for (int i = 0; i < RATE_BAND_MAX.length - 1; i++) {
			if (rate >= RATE_BAND_MAX[i + 1]) {
				return i;
			}
		}
		return RATE_BAND_MAX.length - 1;
	}

	static Map<String, Object> checkedDetail(Db.SchoolClass c, Db.Assignment a) throws ApiError {
		Db.Homework h = homework(a.homeworkId);
		List<Db.Result> results = results(a);
		int full = 0;
		for (Db.Question q : h.questions) {
			full += Math.max(0, q.score);
		}
		final Map<Integer, Integer> totals = totals(results);
		List<Integer> order = new ArrayList<>(totals.keySet());
		Collections.sort(order, Comparator.comparing((Integer id) -> -totals.get(id)).thenComparing(CheckEndpoints::nameOf));
		List<Object> scores = new ArrayList<>();
		for (int id : order) {
			scores.add(map("userId", String.valueOf(id), "name", nameOf(id), "score", totals.get(id), "rank", rank(totals, id)));
		}

		int[] counts = new int[SCORE_BAND_MIN.length];
		for (int t : totals.values()) {
			counts[scoreBand(t, full)]++;
		}
		List<Object> distributions = new ArrayList<>();
		for (int i = 0; i < counts.length; i++) {
			int min = SCORE_BAND_MIN[i];
			int max = i == 0 ? 100 : SCORE_BAND_MIN[i - 1];
			distributions.add(map("maxScore", Math.round(full * max / 100f), "minScore", Math.round(full * min / 100f),
					"percent", totals.isEmpty() ? 0 : Math.round(100f * counts[i] / totals.size()),
					"label", SCORE_BAND_LABELS[i]));
		}

		List<List<Object>> bands = new ArrayList<>();
		for (int i = 0; i < RATE_BAND_MAX.length; i++) {
			bands.add(new ArrayList<>());
		}
		for (Db.Question q : questions(h)) {
			float rate = rate(q, resultsOf(results, q.id));
			bands.get(rateBand(rate)).add(map("imgQuestionId", String.valueOf(q.id), "orderIndex", q.orderIndex, "scoreRate", rate));
		}
		List<Object> rateDistributions = new ArrayList<>();
		for (int i = 0; i < RATE_BAND_MAX.length; i++) {
			int min = i + 1 < RATE_BAND_MAX.length ? RATE_BAND_MAX[i + 1] : 0;
			rateDistributions.add(map("maxRate", RATE_BAND_MAX[i], "minRate", min, "label", min + "%-" + RATE_BAND_MAX[i] + "%",
					"questions", bands.get(i)));
		}
		return map("imgHomeworkId", String.valueOf(h.id), "classId", String.valueOf(c.id), "homeworkTitle", h.title,
				"totalScore", full, "totalCount", c.studentIds.size(), "studentScores", scores,
				"studentScoreDistributions", distributions, "questionScoreRateDistributions", rateDistributions);
	}

	/**
	 * The calling student's result of an assignment: score, rank and class average among those who
	 * submitted, and each question with the answers the teacher recommended. When opened from a
	 * recommended answer (asked), the question it answers carries that result's id, so the screen
	 * opens on it.
	 */
	static Map<String, Object> studentDetail(Call call, Db.Assignment a, Db.Result asked) throws ApiError {
		int me = parse(call.userId(), "userId");
		Db.SchoolClass c = Db.schoolClass(a.classId);
		List<Db.Result> results = results(a);
		Map<Integer, Integer> totals = totals(results);
		if (c == null || !c.studentIds.contains(me) && !totals.containsKey(me)) {
			throw new ApiError(403, "不是该班学生");
		}
		if (!totals.containsKey(me)) {
			throw new ApiError(404, "未提交作业");
		}
		Db.Homework h = homework(a.homeworkId);
		List<Object> objective = new ArrayList<>();
		List<Object> subjective = new ArrayList<>();
		for (Db.Question q : questions(h)) {
			Db.Result mine = null;
			List<List<String>> recommended = new ArrayList<>();
			for (Db.Result r : resultsOf(results, q.id)) {
				if (r.studentId == me) {
					mine = r;
				}
				if (r.recommended == 1) {
					recommended.add(r.answers);
				}
			}
			String resultId = asked != null && asked.questionId == q.id ? String.valueOf(asked.id)
					: mine == null ? "0" : String.valueOf(mine.id);
			Map<String, Object> vo = map("orderIndex", q.orderIndex, "imgQuestionId", String.valueOf(q.id),
					"imgUrl", q.imgUrl, "isTeacherRecommended", mine == null ? 0 : mine.recommended,
					"questionType", q.type, "resultStats", resultStats(q, mine), "resultId", resultId,
					"questionScore", q.score, "studentScore", mine == null ? 0 : mine.score,
					"teacherLikeOtherResults", recommended, "teacherAnswers", q.answers,
					"studentAnswers", mine == null ? new ArrayList<String>() : mine.answers);
			(objective(q) ? objective : subjective).add(vo);
		}
		return map("homeworkTitle", h.title, "studentTotalScore", totals.get(me), "averageScore", average(totals),
				"rank", rank(totals, me), "objectiveQuestions", objective, "subjectiveQuestions", subjective);
	}

	// ---------------------------------------------------------------------------------------------
	// looking things up

	static Map<String, Object> homeworkVo(Db.SchoolClass c, Db.Assignment a) throws ApiError {
		Db.Homework h = homework(a.homeworkId);
		return map("homeworkTitle", h.title, "classId", String.valueOf(c.id), "imgHomeworkId", String.valueOf(h.id),
				"deadline", time(h.deadline), "studentCount", c.studentIds.size(),
				"submitCount", submitters(results(a)).size(), "checkStatus", String.valueOf(a.checkStatus),
				"checkTime", a.checkStatus == 1 ? time(a.checkTime) : "");
	}

	/** A class's assignments with this check status, newest homework first. */
	static List<Db.Assignment> assignmentsOf(int classId, int checkStatus) {
		List<Db.Assignment> list = new ArrayList<>();
		for (Db.Assignment a : Db.assignments) {
			if (a.classId == classId && a.checkStatus == checkStatus) {
				list.add(a);
			}
		}
		list.sort(Comparator.comparingInt((Db.Assignment a) -> a.homeworkId).reversed());
		return list;
	}

	/** The calling teacher's class. */
	static Db.SchoolClass teacherClass(Call call, int classId) throws ApiError {
		Db.SchoolClass c = Db.schoolClass(classId);
		if (c == null) {
			throw new ApiError(404, "班级不存在");
		}
		if (!String.valueOf(c.teacherId).equals(call.userId())) {
			throw new ApiError(403, "不是您的班级");
		}
		return c;
	}

	/** A result of one of the calling teacher's classes, by the resultId parameter. */
	static Db.Result teacherResult(Call call) throws ApiError {
		Db.Result r = result(intParam(call, "resultId"));
		teacherClass(call, r.classId);
		return r;
	}

	static Db.Result result(int id) throws ApiError {
		for (Db.Result r : Db.results) {
			if (r.id == id) {
				return r;
			}
		}
		throw new ApiError(404, "答案不存在");
	}

	/** The assignment named by classImgHomeworkCode, or else by classId and imgHomeworkId. */
	static Db.Assignment assignment(Call call) throws ApiError {
		String code = call.param("classImgHomeworkCode");
		if (code != null && !code.isEmpty()) {
			int n = parse(code, "classImgHomeworkCode");
			for (Db.Assignment a : Db.assignments) {
				if (a.code == n) {
					return a;
				}
			}
			throw new ApiError(404, "作业不存在");
		}
		return assignment(intParam(call, "classId"), intParam(call, "imgHomeworkId"));
	}

	static Db.Assignment assignment(int classId, int homeworkId) throws ApiError {
		for (Db.Assignment a : Db.assignments) {
			if (a.classId == classId && a.homeworkId == homeworkId) {
				return a;
			}
		}
		throw new ApiError(404, "作业不存在");
	}

	static Db.Homework homework(int id) throws ApiError {
		Db.Homework h = Db.homework(id);
		if (h == null) {
			throw new ApiError(404, "作业不存在");
		}
		return h;
	}

	static Db.Question question(Db.Homework h, int id) throws ApiError {
		for (Db.Question q : h.questions) {
			if (q.id == id) {
				return q;
			}
		}
		throw new ApiError(404, "题目不存在");
	}

	/** A homework's questions by their order. */
	static List<Db.Question> questions(Db.Homework h) {
		List<Db.Question> list = new ArrayList<>(h.questions);
		list.sort(Comparator.comparingInt((Db.Question q) -> q.orderIndex));
		return list;
	}

	/** The results of an assignment: the answers of the class's students to the homework. */
	static List<Db.Result> results(Db.Assignment a) {
		List<Db.Result> list = new ArrayList<>();
		for (Db.Result r : Db.results) {
			if (r.classId == a.classId && r.homeworkId == a.homeworkId) {
				list.add(r);
			}
		}
		return list;
	}

	static List<Db.Result> resultsOf(List<Db.Result> results, int questionId) {
		List<Db.Result> list = new ArrayList<>();
		for (Db.Result r : results) {
			if (r.questionId == questionId) {
				list.add(r);
			}
		}
		return list;
	}

	static Set<Integer> submitters(List<Db.Result> results) {
		Set<Integer> ids = new LinkedHashSet<>();
		for (Db.Result r : results) {
			ids.add(r.studentId);
		}
		return ids;
	}

	static String nameOf(int userId) {
		Db.User u = Db.user(userId);
		return u == null ? "" : u.realName;
	}

	/** The letter a name is listed under: its first Latin letter upper-cased, else "#". */
	static String firstLetter(String name) {
		if (name != null && !name.isEmpty()) {
			char ch = Character.toUpperCase(name.charAt(0));
			if (ch >= 'A' && ch <= 'Z') {
				return String.valueOf(ch);
			}
		}
		return "#";
	}

	private static String letterKey(String letter) {
		return "#".equals(letter) ? "~" : letter;
	}

	static String time(long ms) {
		return ms <= 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(ms));
	}

	static int intParam(Call call, String name) throws ApiError {
		return parse(call.require(name), name);
	}

	static int parse(String value, String name) throws ApiError {
		try {
			return Integer.parseInt(value.trim());
		} catch (RuntimeException e) {
			throw new ApiError(400, "bad " + name);
		}
	}

	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}
}
