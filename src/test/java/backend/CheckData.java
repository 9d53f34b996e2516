package backend;

/** Test data for checking homework, put straight into Db: a class, its homework, the answers. */
public final class CheckData {

	private CheckData() {
	}

	public static Db.User user(int userType, String name) {
		Db.User u = new Db.User();
		u.id = Db.nextId();
		u.userType = userType;
		u.realName = name;
		Db.users.add(u);
		return u;
	}

	public static Db.SchoolClass schoolClass(Db.User teacher, String name, Db.User... students) {
		Db.SchoolClass c = new Db.SchoolClass();
		c.id = Db.nextId();
		c.teacherId = teacher.id;
		c.name = name;
		// Distinct ids give distinct codes: id 5 gives "6810000005".
		c.code = "68" + (10000000 + c.id);
		c.createTimeMs = System.currentTimeMillis();
		for (Db.User s : students) {
			c.studentIds.add(s.id);
		}
		Db.classes.add(c);
		return c;
	}

	/** A homework of 10-point questions of these types (1 choice "A", 2 judgment "1", 3/4 a picture). */
	public static Db.Homework homework(Db.User teacher, String title, int... types) {
		Db.Homework h = new Db.Homework();
		h.id = Db.nextId();
		h.teacherId = teacher.id;
		h.title = title;
		h.createTime = System.currentTimeMillis();
		// One day after creation: 86,400,000 ms.
		h.deadline = h.createTime + 86400000L;
		for (int i = 0; i < types.length; i++) {
			Db.Question q = new Db.Question();
			q.id = Db.nextId();
			q.orderIndex = i + 1;
			q.type = types[i];
			q.score = 10;
			// Choice questions expect "A" and judgment questions "1". Picture answers are URLs
			// made unique by the question id.
			q.answers.add(types[i] == 1 ? "A" : types[i] == 2 ? "1" : "http://127.0.0.1:1/answer" + q.id + ".png");
			h.questions.add(q);
		}
		Db.homeworks.add(h);
		return h;
	}

	public static Db.Assignment assign(Db.SchoolClass c, Db.Homework h) {
		Db.Assignment a = new Db.Assignment();
		// Codes come from the same counter as ids.
		a.code = Db.nextId();
		a.classId = c.id;
		a.homeworkId = h.id;
		Db.assignments.add(a);
		return a;
	}

	/** A student's answer to question n (1-based) with its score; objective answers count as checked. */
	public static Db.Result answer(Db.Assignment a, Db.User student, int n, int score, boolean checked) {
		// n counts from 1, and the homework must already be in Db. An n outside the questions
		// throws IndexOutOfBoundsException.
		Db.Question q = Db.homework(a.homeworkId).questions.get(n - 1);
		Db.Result r = new Db.Result();
		r.id = Db.nextId();
		r.classId = a.classId;
		r.homeworkId = a.homeworkId;
		r.questionId = q.id;
		r.studentId = student.id;
		// A scoring objective answer copies the right one. A zero gets "B", which matches neither
		// "A" nor "1".
		r.answers.add(q.type <= 2 ? (score > 0 ? q.answers.get(0) : "B") : "http://127.0.0.1:1/mine" + r.id + ".png");
		r.score = score;
		r.checkStatus = checked ? 1 : 0;
		r.submitTime = System.currentTimeMillis();
		Db.results.add(r);
		return r;
	}
}
