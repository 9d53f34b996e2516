// Part of the stand-in for the app's backend (see StubServer): the student's endpoints (stu/class/*,
// stu/work/* except the checked-homework details): find and join classes, the homework of a class,
// the questions to answer and the submission, which scores the objective questions.
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public final class StudentEndpoints {

	/** Finished homework per page; the page after the last one is empty. */
	public static int pageSize = 10;

	private static final String STU = "/c/rest/a/s/stu/";

	private StudentEndpoints() {
	}

	public static void install(StubServer server) {
		server.register(STU + "class/findClass", call -> {
			boolean history = "1".equals(call.param("isHistory"));
			List<Map<String, Object>> list = new ArrayList<>();
			for (Db.SchoolClass c : Db.classes) {
				if (c.history == history && c.studentIds.contains(me(call))) {
					list.add(classVo(c));
				}
			}
			return classes(list);
		});
		server.register(STU + "class/getClass", call -> {
			Map<String, Object> data = new LinkedHashMap<>();
			data.put("classVo", classVo(byCode(call.require("classCode"))));
			return data;
		});
		server.register(STU + "class/joinClass", call -> {
			Db.SchoolClass c = byCode(call.require("classCode"));
			synchronized (c.studentIds) {
				if (!c.studentIds.contains(me(call))) {
					c.studentIds.add(me(call));
				}
			}
			List<Map<String, Object>> list = new ArrayList<>();
			for (Db.SchoolClass k : Db.classes) {
				if (!k.history && k.studentIds.contains(me(call))) {
					list.add(classVo(k));
				}
			}
			return classes(list);
		});
		server.register(STU + "work/findNotFinished", call -> {
			Db.SchoolClass c = myClass(call, call.require("classId"));
			List<Map<String, Object>> list = new ArrayList<>();
			for (Db.Assignment a : assignmentsNewestFirst(c)) {
				if (!submitted(me(call), a)) {
					list.add(homeworkVo(call, a, c));
				}
			}
			return homeworkList(list);
		});
		server.register(STU + "work/findFinished", call -> {
			Db.SchoolClass c = myClass(call, call.require("classId"));
			String maxId = call.param("maxId");
			int below = maxId == null || maxId.isEmpty() ? Integer.MAX_VALUE : number(maxId);
			List<Map<String, Object>> list = new ArrayList<>();
			for (Db.Assignment a : assignmentsNewestFirst(c)) {
				if (a.homeworkId < below && submitted(me(call), a) && list.size() < pageSize) {
					list.add(homeworkVo(call, a, c));
				}
			}
			return homeworkList(list);
		});
		server.register(STU + "work/getQuestionsForSubmit", call -> {
			Db.Assignment a = assignment(call);
			if (submitted(me(call), a)) {
				throw new ApiError(400, "这份作业已经提交过了");
			}
			Db.Homework h = Db.homework(a.homeworkId);
			List<Map<String, Object>> questions = new ArrayList<>();
			for (Db.Question q : h.questions) {
				Map<String, Object> vo = new LinkedHashMap<>();
				vo.put("questionType", q.type);
				vo.put("imgUrl", q.imgUrl);
				vo.put("orderIndex", q.orderIndex);
				vo.put("imgQuestionId", q.id);
				questions.add(vo);
			}
			questions.sort((x, y) -> (Integer) x.get("orderIndex") - (Integer) y.get("orderIndex"));
			Map<String, Object> data = new LinkedHashMap<>();
			data.put("imgHomeworkId", String.valueOf(h.id));
			data.put("homeworkTitle", h.title);
			data.put("classId", String.valueOf(a.classId));
			data.put("studentQuestionVos", questions);
			return data;
		});
		server.register(STU + "work/submit", call -> {
			Db.Assignment a = assignment(call);
			int me = me(call);
			JSONArray sent;
			try {
				sent = JSON.parseArray(call.require("questionResults"));
			} catch (RuntimeException e) {
				throw new ApiError(400, "questionResults is not a JSON list");
			}
			Db.Homework h = Db.homework(a.homeworkId);
			List<Db.Result> results = new ArrayList<>();
			for (Db.Question q : h.questions) {
				Db.Result r = new Db.Result();
				r.id = Db.nextId();
				r.classId = a.classId;
				r.homeworkId = h.id;
				r.questionId = q.id;
				r.studentId = me;
				r.submitTime = System.currentTimeMillis();
				for (int i = 0; i < sent.size(); i++) {
					JSONObject o = sent.getJSONObject(i);
					JSONArray answers = o.getJSONArray("answers");
					if (o.getIntValue("questionId") == q.id && answers != null) {
						for (int j = 0; j < answers.size(); j++) {
							// a written answer is a picture: kept at the address the object store serves
							r.answers.add(q.type >= 3 ? AccountEndpoints.ossUrl(server, answers.getString(j)) : answers.getString(j));
						}
					}
				}
				score(q, r);
				results.add(r);
			}
			synchronized (Db.results) {
				if (submitted(me, a)) {
					throw new ApiError(400, "这份作业已经提交过了");
				}
				Db.results.addAll(results);
			}
			Db.User student = Db.user(me);
			Db.message(Db.schoolClass(a.classId).teacherId, 1, h.title,
					(student == null ? "" : student.realName) + "提交了作业", String.valueOf(a.code));
			return null;
		});
	}

	/**
	 * Choice and judgment answers are scored against the teacher's at once (full score or 0), and
	 * so is a fill-in answer that matches the teacher's exactly; the rest wait for the teacher.
	 */
	static void score(Db.Question q, Db.Result r) {
		boolean match = !q.answers.isEmpty() && q.answers.equals(r.answers);
		if (q.type == 1 || q.type == 2 || (q.type == 3 && match)) {
			r.score = match ? q.score : 0;
			r.checkStatus = 1;
		}
	}

	private static int me(Call call) {
		return Integer.parseInt(call.userId());
	}

	private static int number(String s) throws ApiError {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			throw new ApiError(400, "not a number: " + s);
		}
	}

	private static Db.SchoolClass byCode(String code) throws ApiError {
		for (Db.SchoolClass c : Db.classes) {
			if (code.trim().equals(c.code) && !c.history) {
				return c;
			}
		}
		throw new ApiError(404, "没有找到班级码为" + code + "的班级");
	}

	/** A class the caller belongs to. */
	private static Db.SchoolClass myClass(Call call, String classId) throws ApiError {
		Db.SchoolClass c = Db.schoolClass(number(classId));
		if (c == null || !c.studentIds.contains(me(call))) {
			throw new ApiError(403, "你不在这个班级里");
		}
		return c;
	}

	/** The assignment named by classImgHomeworkCode, or by classId and imgHomeworkId, of a class of the caller. */
	private static Db.Assignment assignment(Call call) throws ApiError {
		String code = call.param("classImgHomeworkCode");
		for (Db.Assignment a : Db.assignments) {
			boolean named = code != null && !code.isEmpty() ? String.valueOf(a.code).equals(code.trim())
					: String.valueOf(a.classId).equals(call.param("classId"))
							&& String.valueOf(a.homeworkId).equals(call.param("imgHomeworkId"));
			if (named && Db.homework(a.homeworkId) != null) {
				myClass(call, String.valueOf(a.classId));
				return a;
			}
		}
		throw new ApiError(404, "作业不存在");
	}

	private static List<Db.Assignment> assignmentsNewestFirst(Db.SchoolClass c) {
		List<Db.Assignment> list = new ArrayList<>();
		for (Db.Assignment a : Db.assignments) {
			if (a.classId == c.id && Db.homework(a.homeworkId) != null) {
				list.add(a);
			}
		}
		list.sort((x, y) -> y.homeworkId - x.homeworkId);
		return list;
	}

	private static boolean submitted(int studentId, Db.Assignment a) {
		for (Db.Result r : Db.results) {
			if (r.studentId == studentId && r.classId == a.classId && r.homeworkId == a.homeworkId) {
				return true;
			}
		}
		return false;
	}

	private static Map<String, Object> homeworkVo(Call call, Db.Assignment a, Db.SchoolClass c) {
		Db.Homework h = Db.homework(a.homeworkId);
		int total = 0;
		List<Integer> submitters = new ArrayList<>();
		for (Db.Result r : Db.results) {
			if (r.classId == a.classId && r.homeworkId == a.homeworkId) {
				if (r.studentId == me(call)) {
					total += r.score;
				}
				if (!submitters.contains(r.studentId)) {
					submitters.add(r.studentId);
				}
			}
		}
		Map<String, Object> vo = new LinkedHashMap<>();
		vo.put("classId", String.valueOf(a.classId));
		vo.put("imgHomeworkId", String.valueOf(h.id));
		vo.put("studentTotalScore", String.valueOf(total));
		vo.put("homeworkTitle", h.title);
		vo.put("checkStatus", a.checkStatus);
		vo.put("checkTime", a.checkTime > 0 ? time(a.checkTime) : "");
		// the app shows an empty deadline as closed
		vo.put("deadline", h.deadline > System.currentTimeMillis() ? time(h.deadline) : "");
		vo.put("submitCount", String.valueOf(submitters.size()));
		vo.put("studentCount", String.valueOf(c.studentIds.size()));
		vo.put("submitStatus", submitters.contains(me(call)) ? "1" : "0");
		return vo;
	}

	private static String time(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(ms));
	}

	private static Map<String, Object> homeworkList(List<Map<String, Object>> list) {
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("studentHomeworkVos", list);
		return data;
	}

	private static Map<String, Object> classVo(Db.SchoolClass c) {
		Map<String, Object> vo = new LinkedHashMap<>();
		vo.put("classId", String.valueOf(c.id));
		vo.put("name", c.name);
		vo.put("classCode", c.code);
		vo.put("createTimeMs", String.valueOf(c.createTimeMs));
		vo.put("status", "40");
		return vo;
	}

	private static Map<String, Object> classes(List<Map<String, Object>> list) {
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("classes", list);
		return data;
	}
}
