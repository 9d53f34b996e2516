package backend;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

/** The figures of checking: rates, bands, ranks and averages, all from the stored answers. */
public class CheckEndpointsTest {

	private Db.User teacher, ann, bob, cat;
	private Db.SchoolClass c;
	private Db.Assignment a;

	@Before
	public void setUp() {
		Db.clear();
		teacher = CheckData.user(0, "Teacher");
		ann = CheckData.user(1, "Ann");
		bob = CheckData.user(1, "Bob");
		cat = CheckData.user(1, "Cat");
		c = CheckData.schoolClass(teacher, "一班", ann, bob, cat);
		// One choice and one type-4 question at 10 points each, so the full score is 20.
		a = CheckData.assign(c, CheckData.homework(teacher, "作业", 1, 4));
	}

	@Test
	public void aQuestionHasARateOnlyOnceEveryAnswerIsScored() {
		Db.Question choice = Db.homework(a.homeworkId).questions.get(0);
		Db.Question written = Db.homework(a.homeworkId).questions.get(1);
		// -1 means the question has no rate yet.
		assertEquals("nobody answered", -1, CheckEndpoints.scoreRate(written, CheckEndpoints.results(a)));

		CheckData.answer(a, ann, 1, 10, false);
		CheckData.answer(a, bob, 1, 0, false);
		CheckData.answer(a, ann, 2, 7, true);
		CheckData.answer(a, bob, 2, 0, false);
		List<Db.Result> results = CheckEndpoints.results(a);
		// Ann 10 and Bob 0 out of 20 gives 50, though neither answer is marked checked.
		assertEquals("objective answers are scored on submission", 50,
				CheckEndpoints.scoreRate(choice, CheckEndpoints.resultsOf(results, choice.id)));
		// Bob's unchecked answer holds back the rate even though Ann's is checked.
		assertEquals(-1, CheckEndpoints.scoreRate(written, CheckEndpoints.resultsOf(results, written.id)));
		assertEquals(1, CheckEndpoints.checkedCount(written, CheckEndpoints.resultsOf(results, written.id)));

		CheckEndpoints.resultsOf(results, written.id).get(1).checkStatus = 1;
		// With both answers checked: 7 of 20 gives 35.
		assertEquals(35, CheckEndpoints.scoreRate(written, CheckEndpoints.resultsOf(results, written.id)));
	}

	@Test
	public void tiedTotalsShareARankAndTheBandsFollowTheShareOfTheFullScore() throws ApiError {
		CheckData.answer(a, ann, 1, 10, true);
		CheckData.answer(a, ann, 2, 8, true); // 18 of 20: 90%
		CheckData.answer(a, bob, 1, 10, true);
		CheckData.answer(a, bob, 2, 8, true); // 18
		CheckData.answer(a, cat, 1, 0, true);
		CheckData.answer(a, cat, 2, 5, true); // 5: 25%
		a.checkStatus = 1;

		Map<String, Object> vo = CheckEndpoints.checkedDetail(c, a);
		assertEquals(20, vo.get("totalScore"));
		// Ann and Bob tie at 18 and share rank 1. Cat is ranked 3, not 2.
		assertEquals("[1, 1, 3]", column(vo.get("studentScores"), "rank"));
		assertEquals("[Ann, Bob, Cat]", column(vo.get("studentScores"), "name"));
		assertEquals("best band first: 2 of 3 at 90% and up, 1 below 60%", "[67, 0, 0, 0, 33]",
				column(vo.get("studentScoreDistributions"), "percent"));
		// Band floors are 90%, 80%, 70% and 60% of 20, then 0.
		assertEquals("[18, 16, 14, 12, 0]", column(vo.get("studentScoreDistributions"), "minScore"));
		// question 1: 20 of 30 (66.7%), question 2: 21 of 30 (70%), both in the 50-75 panel
		assertEquals("[0, 2, 0, 0]", sizes(vo.get("questionScoreRateDistributions")));
		// Rate panels are 25 points wide. 75 falls in the upper panel, 74.9 in the next.
		assertEquals(0, CheckEndpoints.rateBand(75f));
		assertEquals(1, CheckEndpoints.rateBand(74.9f));
		assertEquals(3, CheckEndpoints.rateBand(0f));
		// (18 + 18 + 5) / 3 is 13.67, so the average rounds rather than truncates.
		assertEquals(14, CheckEndpoints.average(CheckEndpoints.totals(CheckEndpoints.results(a))));
	}

	@SuppressWarnings("unchecked")
	private static String column(Object rows, String key) {
		StringBuilder sb = new StringBuilder();
		for (Map<String, Object> row : (List<Map<String, Object>>) rows) {
			sb.append(sb.length() == 0 ? "[" : ", ").append(row.get(key));
		}
		return sb.append("]").toString();
	}

	@SuppressWarnings("unchecked")
	private static String sizes(Object bands) {
		StringBuilder sb = new StringBuilder();
		for (Map<String, Object> band : (List<Map<String, Object>>) bands) {
			sb.append(sb.length() == 0 ? "[" : ", ").append(((List<?>) band.get("questions")).size());
		}
		return sb.append("]").toString();
	}
}
