// Part of the stand-in for the app's backend (see StubServer): making homework from photos.
// - preCut: finding the questions on a photographed page is recognition that no package here does.
//   The stand-in answers plain frames instead: it reads the uploaded image's real size and splits it
//   into equal full-width bands (each about a third of the width tall), which the teacher then moves,
//   keeps or skips in the app.
// - arrange: stores the homework with its questions (type, answers, knowledge points, frame, a score
//   of QUESTION_SCORE each and a picture cut from the image at the frame; the answer pictures of
//   fill-in and written questions are served here too and stored by address), then one Assignment
//   per chosen class, and leaves each student of those classes a "new homework" message (type 2).
// - GET /knowledge.json: the knowledge-point file whose address startup1 gives, in the plainest form
//   the app's KnowledgePointBean reads: {"knowledge":[subject{id,sub:[item{id,name,level,sub}]}]}.
// Uploaded images (object keys) are read where the object store serves them (AccountEndpoints.ossUrl).
package backend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

public final class HomeworkEndpoints {

	/** The score of every question (the checking pad gives 0 to 10). */
	public static final int QUESTION_SCORE = 10;

	/** Most bands a pre-cut gives. */
	static final int MAX_BANDS = 20;

	/** Where the pictures of the arranged homework are served. */
	static final String PICTURE_PATH = "/homework/pic/";

	/** Subject ids (as startup's loginVo.subjectId), level-one ids (11..77, each has its icon). */
	static final String KNOWLEDGE = "{\"knowledge\":["
			+ subject(12, item(11, "数与代数", 1, item(101, "有理数", 2, item(1001, "有理数的加减", 3),
					item(1002, "有理数的乘除", 3)), item(102, "整式", 2)),
					item(12, "图形与几何", 1, item(103, "三角形", 2, item(1003, "全等三角形", 3)), item(104, "圆", 2)))
			+ "," + subject(7, item(13, "数与代数", 1, item(105, "方程", 2), item(106, "函数", 2)))
			+ "," + subject(18, item(14, "力学", 1, item(107, "牛顿定律", 2), item(108, "功和能", 2)))
			+ "]}";

	private HomeworkEndpoints() {
	}

	public static void install(final StubServer server) {
		server.serveFile("/knowledge.json", KNOWLEDGE.getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
		server.register("/c/rest/a/s/tea/work/preCut", HomeworkEndpoints::preCut);
		server.register("/c/rest/a/s/tea/work/arrange", HomeworkEndpoints::arrange);
	}

	private static Object preCut(Call call) throws ApiError {
		teacher(call);
		String key = call.require("img");
		byte[] image = object(call.server(), key);
		if (image == null) {
			throw new ApiError(404, "图片不存在：" + key);
		}
		int[] size = imageSize(image);
		if (size == null) {
			throw new ApiError(400, "无法识别的图片");
		}
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("img", key);
		data.put("rectangles", bands(size[0], size[1]));
		return data;
	}

	/** Equal full-width bands down the image, each about a third of the width tall. */
	static List<Map<String, Object>> bands(int width, int height) {
		int count = (int) Math.max(1, Math.min(MAX_BANDS, Math.round(height * 3.0 / width)));
		int band = height / count;
		List<Map<String, Object>> rects = new ArrayList<>();
		for (int i = 0; i < count; i++) {
			Map<String, Object> rect = new LinkedHashMap<>();
			rect.put("x", 0);
			rect.put("y", i * band);
			rect.put("width", width);
			rect.put("height", i == count - 1 ? height - i * band : band);
			rects.add(rect);
		}
		return rects;
	}

	private static Object arrange(Call call) throws ApiError {
		Db.User teacher = teacher(call);
		JSONObject summary;
		JSONArray questions;
		try {
			summary = JSON.parseObject(call.require("homework"));
			questions = JSON.parseArray(call.require("questions"));
		} catch (JSONException e) {
			throw new ApiError(400, "bad homework or questions");
		}
		String title = summary.getString("title");
		if (title == null || title.trim().isEmpty()) {
			throw new ApiError(400, "请填写作业名称！");
		}
		long deadline = summary.getLongValue("deadline");
		if (deadline <= System.currentTimeMillis()) {
			throw new ApiError(400, "截止时间已过，请重新选择");
		}
		if (questions == null || questions.isEmpty()) {
			throw new ApiError(400, "作业没有题目");
		}
		synchronized (Db.class) {
			List<Db.SchoolClass> classes = chosenClasses(teacher, summary.getJSONArray("classIds"));
			Db.Homework homework = new Db.Homework();
			homework.id = Db.nextId();
			homework.teacherId = teacher.id;
			homework.title = title.trim();
			homework.deadline = deadline;
			homework.createTime = System.currentTimeMillis();
			Map<String, BufferedImage> images = new LinkedHashMap<>();
			for (int i = 0; i < questions.size(); i++) {
				homework.questions.add(question(call.server(), homework, questions.getJSONObject(i), images));
			}
			Db.homeworks.add(homework);
			for (Db.SchoolClass schoolClass : classes) {
				Db.Assignment assignment = new Db.Assignment();
				assignment.code = Db.nextId();
				assignment.classId = schoolClass.id;
				assignment.homeworkId = homework.id;
				Db.assignments.add(assignment);
				for (int student : schoolClass.studentIds) {
					Db.message(student, 2, "新作业", teacher.realName + "老师布置了作业：" + homework.title,
							String.valueOf(assignment.code));
				}
			}
		}
		return null;
	}

	/** The current classes of the teacher among the ids (0 is an unselected slot); at least one. */
	private static List<Db.SchoolClass> chosenClasses(Db.User teacher, JSONArray classIds) throws ApiError {
		Set<Integer> ids = new LinkedHashSet<>();
		if (classIds != null) {
			for (int i = 0; i < classIds.size(); i++) {
				if (classIds.getIntValue(i) != 0) {
					ids.add(classIds.getIntValue(i));
				}
			}
		}
		if (ids.isEmpty()) {
			throw new ApiError(400, "请选择班级！");
		}
		List<Db.SchoolClass> classes = new ArrayList<>();
		for (int id : ids) {
			Db.SchoolClass schoolClass = Db.schoolClass(id);
			if (schoolClass == null || schoolClass.teacherId != teacher.id || schoolClass.history) {
				throw new ApiError(400, "班级不存在：" + id);
			}
			classes.add(schoolClass);
		}
		return classes;
	}

	private static Db.Question question(StubServer server, Db.Homework homework, JSONObject json,
			Map<String, BufferedImage> images) throws ApiError {
		Db.Question question = new Db.Question();
		question.id = Db.nextId();
		question.orderIndex = json.getIntValue("orderIndex");
		question.type = json.getIntValue("questionType");
		if (question.type < 1 || question.type > 4) {
			throw new ApiError(400, "第" + question.orderIndex + "题未设置题目类型");
		}
		question.score = QUESTION_SCORE;
		JSONArray answers = json.getJSONArray("answers");
		if (answers == null || answers.isEmpty()) {
			throw new ApiError(400, "第" + question.orderIndex + "题未设置答案");
		}
		for (int i = 0; i < answers.size(); i++) {
			String answer = answers.getString(i);
			// the pictures of fill-in and written answers are uploads: served here like the questions
			byte[] picture = question.type >= 3 ? object(server, answer) : null;
			question.answers.add(picture == null ? answer : serve(server, "a" + question.id + "_" + i, picture));
		}
		JSONArray knowledges = json.getJSONArray("knowledges");
		if (knowledges != null) {
			question.knowledges.addAll(knowledges.toJavaList(String.class));
		}
		JSONObject rect = json.getJSONObject("rectangle");
		if (rect != null) {
			question.x = rect.getIntValue("x");
			question.y = rect.getIntValue("y");
			question.width = rect.getIntValue("width");
			question.height = rect.getIntValue("height");
		}
		String key = json.getString("largeImg");
		BufferedImage image = key == null ? null : images.get(key);
		if (key != null && image == null && !images.containsKey(key)) {
			image = decode(object(server, key));
			images.put(key, image);
			if (image != null) {
				homework.img = serve(server, "h" + homework.id, jpeg(image));
			}
		}
		question.imgUrl = image == null ? "" : serve(server, "q" + question.id, jpeg(cut(image, question)));
		return question;
	}

	/** The question's frame cut out of the image (kept within it; the whole image without a frame). */
	private static BufferedImage cut(BufferedImage image, Db.Question q) {
		int x = Math.max(0, Math.min(image.getWidth() - 1, q.x));
		int y = Math.max(0, Math.min(image.getHeight() - 1, q.y));
		int width = Math.min(image.getWidth() - x, q.width);
		int height = Math.min(image.getHeight() - y, q.height);
		return width > 0 && height > 0 ? image.getSubimage(x, y, width, height) : image;
	}

	/** Serves the picture (JPEG) under PICTURE_PATH and gives its address. */
	private static String serve(StubServer server, String name, byte[] picture) {
		String path = PICTURE_PATH + name + ".jpg";
		server.serveFile(path, picture, "image/jpeg");
		return server.getUrl() + path;
	}

	private static byte[] jpeg(BufferedImage image) throws ApiError {
		BufferedImage rgb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
		rgb.createGraphics().drawImage(image, 0, 0, null);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(rgb, "jpg", out);
		} catch (IOException e) {
			throw new ApiError(500, "cannot write a picture: " + e);
		}
		return out.toByteArray();
	}

	private static Db.User teacher(Call call) throws ApiError {
		Db.User user = Db.user(Integer.parseInt(call.userId()));
		if (user == null || user.userType != 0) {
			throw new ApiError(403, "只有老师可以布置作业");
		}
		return user;
	}

	/** An uploaded object's content by its key (or address), or null when it is nowhere. */
	static byte[] object(StubServer server, String key) {
		return get(key.startsWith("http://") || key.startsWith("https://") ? key : AccountEndpoints.ossUrl(server, key));
	}

	private static byte[] get(String address) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
			connection.setConnectTimeout(3000);
			connection.setReadTimeout(10000);
			if (connection.getResponseCode() != 200) {
				connection.disconnect();
				return null;
			}
			try (InputStream in = connection.getInputStream()) {
				return in.readAllBytes();
			}
		} catch (IOException | IllegalArgumentException e) {
			return null;
		}
	}

	/** {width, height} read from the image's header, or null when it is no image ImageIO knows. */
	static int[] imageSize(byte[] image) {
		try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(image))) {
			Iterator<ImageReader> readers = in == null ? null : ImageIO.getImageReaders(in);
			if (readers == null || !readers.hasNext()) {
				return null;
			}
			ImageReader reader = readers.next();
			try {
				reader.setInput(in);
				return new int[] { reader.getWidth(0), reader.getHeight(0) };
			} finally {
				reader.dispose();
			}
		} catch (IOException e) {
			return null;
		}
	}

	private static BufferedImage decode(byte[] image) {
		try {
			return image == null ? null : ImageIO.read(new ByteArrayInputStream(image));
		} catch (IOException e) {
			return null;
		}
	}

	private static String subject(int id, String... items) {
		return "{\"id\":" + id + ",\"sub\":[" + String.join(",", items) + "]}";
	}

	private static String item(int id, String name, int level, String... sub) {
		return "{\"id\":" + id + ",\"name\":\"" + name + "\",\"level\":" + level
				+ (sub.length == 0 ? "" : ",\"sub\":[" + String.join(",", sub) + "]") + "}";
	}
}
