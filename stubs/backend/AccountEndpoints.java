// Part of the stand-in for the app's backend (see StubServer): the account endpoints (r/user/*, a/f/me/*,
// a/s/me/*), the SMS stand-in and the object store the OSS stand-in uploads to.
// SMS stand-in: each code request makes a fresh random 6-digit code, prints it to the server's output
// and keeps it (smsCode) until it is used. Passwords arrive as MD5 hex of the URL-encoded password and are
// kept and compared in that form.
// Object store: POST /oss/put (bucket, key, token, contentType, content = base64) keeps the object and
// serves it at GET /<bucket>/<key>, the address http://<hostId>/<bucket>/<key> that the cached OSS
// settings give; POST /oss/delete (bucket, key, token) removes it. The token is one getOssToken issued.
package backend;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class AccountEndpoints {

	public static final String BUCKET = "syrorex";

	private static final SecureRandom RANDOM = new SecureRandom();
	/** "type:phone" to the code last sent */
	private static final Map<String, String> CODES = new ConcurrentHashMap<>();
	/** verify token to the "type:phone" it was issued for */
	private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
	private static final Set<String> OSS_TOKENS = ConcurrentHashMap.newKeySet();

	/** Server subject ids (see the app's SubjectId4Server) to their names; index 0 unused. */
	private static final String[] SUBJECTS = { "", "科学", "思想品德", "语文", "数学", "英语", "语文", "数学", "英语",
			"物理", "化学", "生物", "科学", "政治", "历史", "地理", "社会", "语文", "数学", "英语", "物理", "化学", "生物",
			"政治", "历史", "地理" };
	private static final String[] STAGES = { "", "小学", "初中", "高中" };

	private AccountEndpoints() {
	}

	/** The code the SMS stand-in last sent to the phone for the type ("0" register, "1" recover, "2" bind). */
	public static String smsCode(String type, String phone) {
		return CODES.get(type + ":" + phone);
	}

	/** Where the server serves an uploaded object (the portrait address the app shows). */
	public static String ossUrl(StubServer server, String key) {
		return server.getUrl() + "/" + BUCKET + "/" + key;
	}

	public static void install(final StubServer server) {
		// a new server starts with no codes or tokens out
		CODES.clear();
		TOKENS.clear();
		OSS_TOKENS.clear();
		// before login
		server.register("/c/rest/r/user/sendVerifyCode", call -> sendCode(call));
		server.register("/c/rest/r/user/verifyCode", call -> verify(call));
		server.register("/c/rest/r/user/login", call -> {
			String account = call.require("account");
			Db.User u = null;
			for (Db.User each : Db.users) {
				if (account.equals(each.phone) || account.equals(each.wyId)) {
					u = each;
				}
			}
			if (u == null) {
				throw new ApiError(400, "账号不存在");
			}
			if (!u.passwordSet || !u.pwd.equals(call.require("pwd"))) {
				throw new ApiError(400, "密码错误");
			}
			return login(call, u);
		});
		server.register("/c/rest/r/user/register", call -> {
			String phone = call.require("cellphone");
			useToken(call.require("verifyToken"), "0", phone);
			if (byPhone(phone) != null) {
				throw new ApiError(400, "该手机号已注册");
			}
			Db.User u = newUser(call);
			u.phone = phone;
			u.pwd = password(call);
			u.passwordSet = true;
			return login(call, u);
		});
		server.register("/c/rest/r/user/loginByOpen", call -> {
			Db.User u = byOpenId(call.require("btype"), call.require("uid"));
			if (u == null) {
				throw new ApiError(302, "账号未注册");
			}
			return login(call, u);
		});
		server.register("/c/rest/r/user/registerByOpen", call -> {
			String btype = call.require("btype");
			String uid = call.require("uid");
			if (byOpenId(btype, uid) != null) {
				throw new ApiError(400, "该账号已注册");
			}
			Db.User u = newUser(call);
			u.binds.put(btype, uid);
			if (u.realName.isEmpty()) {
				u.realName = value(call, "nick");
			}
			u.portrait = value(call, "portrait");
			u.gender = "2".equals(call.param("gender")) ? "2" : "1";
			return login(call, u);
		});
		server.register("/c/rest/r/user/resetPasswd", call -> {
			String phone = call.require("cellphone");
			useToken(call.require("verifyToken"), "1", phone);
			Db.User u = byPhone(phone);
			if (u == null) {
				throw new ApiError(400, "该手机号未注册");
			}
			u.pwd = password(call);
			u.passwordSet = true;
			return null;
		});

		// after login
		server.register("/c/rest/a/f/me/startup1", call -> {
			Map<String, Object> oss = new LinkedHashMap<>();
			oss.put("bucketName", BUCKET);
			oss.put("cdnName", "");
			oss.put("hostId", "127.0.0.1:" + server.getPort());
			oss.put("imgPath", "img/");
			oss.put("videoPath", "video/");
			Map<String, Object> data = new LinkedHashMap<>();
			data.put("knowledgeUrl", server.getUrl() + "/knowledge.json");
			data.put("ossConfig", oss);
			return data;
		});
		server.register("/c/rest/a/f/me/getOssToken", call -> {
			Map<String, Object> token = new LinkedHashMap<>();
			String securityToken = UUID.randomUUID().toString();
			OSS_TOKENS.add(securityToken);
			token.put("securityToken", securityToken);
			token.put("tempAk", "ak-" + call.userId());
			token.put("tempSk", UUID.randomUUID().toString());
			token.put("expiration", (int) (System.currentTimeMillis() / 1000 + 3600));
			return map("ossToken", token);
		});
		server.register("/c/rest/a/f/me/getMyInfo", call -> session(call, me(call)));
		server.register("/c/rest/a/f/me/updateUserSchool", call -> {
			Db.User u = me(call);
			u.schoolName = call.require("schoolName");
			return session(call, u);
		});
		server.register("/c/rest/a/f/me/updateUserInfo", call -> {
			Db.User u = me(call);
			if (call.param("portrait") != null) {
				u.portrait = ossUrl(server, call.require("portrait"));
			} else if (call.param("bday") != null) {
				u.birthday = call.require("bday");
			} else if (call.param("gender") != null) {
				String gender = call.require("gender");
				if (!"1".equals(gender) && !"2".equals(gender)) {
					throw new ApiError(400, "性别不正确");
				}
				u.gender = gender;
			} else {
				u.realName = call.require("realName");
			}
			return loginVoData(u);
		});
		server.register("/c/rest/a/f/me/setPasswd", call -> {
			Db.User u = me(call);
			u.pwd = password(call);
			u.passwordSet = true;
			return loginVoData(u);
		});
		server.register("/c/rest/a/f/me/changeWyId", call -> {
			Db.User u = me(call);
			String wyId = call.require("wyId");
			if (u.wyIdSetCount > 1) {
				throw new ApiError(400, "网阅号不能再修改");
			}
			for (Db.User each : Db.users) {
				if (each != u && (wyId.equals(each.wyId) || wyId.equals(each.phone))) {
					throw new ApiError(400, "该网阅号已被使用");
				}
			}
			u.wyId = wyId;
			u.wyIdSetCount++;
			return loginVoData(u);
		});
		server.register("/c/rest/a/f/me/sendVerifyCode", call -> sendCode(call));
		server.register("/c/rest/a/f/me/verifyCode", call -> verify(call));
		server.register("/c/rest/a/f/me/bindCellphone", call -> changePhone(call, true));
		server.register("/c/rest/a/f/me/changeCellphone", call -> changePhone(call, false));
		server.register("/c/rest/a/f/me/unbindCellphone", call -> {
			me(call).phone = "";
			return null;
		});
		server.register("/c/rest/a/f/me/bindOpen", call -> {
			Db.User u = me(call);
			String btype = call.require("btype");
			String uid = call.require("uid");
			Db.User other = byOpenId(btype, uid);
			if (other != null && other != u) {
				throw new ApiError(400, "该账号已绑定其他用户");
			}
			u.binds.put(btype, uid);
			return bindData(btype, u);
		});
		server.register("/c/rest/a/f/me/unbindOpen", call -> {
			Db.User u = me(call);
			String btype = call.require("btype");
			if (!call.require("uid").equals(u.binds.get(btype))) {
				throw new ApiError(400, "未绑定该账号");
			}
			if (!u.passwordSet && u.phone.isEmpty() && u.binds.size() == 1) {
				throw new ApiError(400, "请先设置密码，再解除绑定");
			}
			u.binds.remove(btype);
			return bindData(btype, u);
		});
		server.register("/c/rest/a/f/me/logout", call -> {
			call.store().revokeSecret(call.userId());
			return null;
		});
		server.register("/c/rest/a/s/me/changePasswd", call -> {
			Db.User u = me(call);
			if (!u.passwordSet || !u.pwd.equals(call.require("oldPwd"))) {
				throw new ApiError(400, "原密码错误");
			}
			u.pwd = hash(call.require("newPwd"));
			call.store().revokeSecret(call.userId());
			return null;
		});
		server.register("/c/rest/a/s/me/findSchool", call -> map("schools", new ArrayList<Object>()));

		// the OSS stand-in's object store
		server.register("/oss/put", call -> {
			checkOssToken(call);
			byte[] content = Base64.getDecoder().decode(call.require("content").replace(' ', '+'));
			server.serveFile(objectPath(call), content, call.require("contentType"));
			return null;
		});
		server.register("/oss/delete", call -> {
			checkOssToken(call);
			server.removeFile(objectPath(call));
			return null;
		});
	}

	private static Object sendCode(Call call) throws ApiError {
		String phone = call.require("cellphone");
		String type = call.require("type");
		if (!phone.matches("1\\d{10}")) {
			throw new ApiError(400, "手机号格式不正确");
		}
		Db.User owner = byPhone(phone);
		if ("1".equals(type) && owner == null) {
			throw new ApiError(400, "该手机号未注册");
		}
		if (!"1".equals(type) && owner != null) {
			throw new ApiError(400, "该手机号已注册");
		}
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		CODES.put(type + ":" + phone, code);
		System.out.println("[SMS] to " + phone + ": 验证码 " + code);
		return null;
	}

	private static Object verify(Call call) throws ApiError {
		String key = call.require("type") + ":" + call.require("cellphone");
		String code = CODES.get(key);
		if (code == null || !code.equals(call.require("code"))) {
			throw new ApiError(400, "验证码错误");
		}
		CODES.remove(key);
		String token = UUID.randomUUID().toString();
		TOKENS.put(token, key);
		return map("verifyToken", token);
	}

	/** The token must have been issued for this type and phone; it is used up. */
	private static void useToken(String token, String type, String phone) throws ApiError {
		if (!(type + ":" + phone).equals(TOKENS.remove(token))) {
			throw new ApiError(400, "验证已失效，请重新获取验证码");
		}
	}

	private static Object changePhone(Call call, boolean bind) throws ApiError {
		Db.User u = me(call);
		String phone = call.require("cellphone");
		useToken(call.require("verifyToken"), "2", phone);
		if (bind && !u.phone.isEmpty()) {
			throw new ApiError(400, "已绑定手机");
		}
		if (byPhone(phone) != null) {
			throw new ApiError(400, "该手机号已注册");
		}
		u.phone = phone;
		return loginVoData(u);
	}

	private static Db.User newUser(Call call) throws ApiError {
		Db.User u = new Db.User();
		u.userType = Integer.parseInt(call.require("utype"));
		if (u.userType != 0 && u.userType != 1) {
			throw new ApiError(400, "身份不正确");
		}
		u.id = Db.nextId();
		u.eduStage = intValue(call, "eduStage");
		u.subjectId = intValue(call, "subjectId");
		u.realName = value(call, "realName");
		u.wyId = String.valueOf(10000000 + u.id);
		synchronized (Db.class) {
			Db.users.add(u);
		}
		return u;
	}

	private static Map<String, Object> login(Call call, Db.User u) {
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("userSecret", call.store().issueSecret(String.valueOf(u.id)));
		data.put("loginVo", loginVo(u));
		return data;
	}

	/** LOGIN with the secret the caller already has (a logged-in call keeps its session). */
	private static Map<String, Object> session(Call call, Db.User u) {
		Map<String, Object> data = loginVoData(u);
		data.put("userSecret", call.store().secretOf(call.userId()));
		return data;
	}

	private static Map<String, Object> loginVoData(Db.User u) {
		return map("loginVo", loginVo(u));
	}

	private static Map<String, Object> bindData(String btype, Db.User u) {
		Map<String, Object> data = loginVoData(u);
		data.put("btype", btype);
		return data;
	}

	/** The user as the app's LoginUserInfo reads it (LOGINVO). */
	public static Map<String, Object> loginVo(Db.User u) {
		Map<String, Object> vo = new LinkedHashMap<>();
		vo.put("userId", String.valueOf(u.id));
		vo.put("userType", u.userType);
		vo.put("realName", u.realName);
		vo.put("portrait", u.portrait);
		vo.put("cellPhone", u.phone);
		vo.put("birthday", u.birthday);
		vo.put("wyId", u.wyId);
		vo.put("gender", u.gender);
		vo.put("schoolName", u.schoolName);
		boolean known = u.userType == 0 && u.eduStage > 0 && u.eduStage < STAGES.length && u.subjectId > 0
				&& u.subjectId < SUBJECTS.length;
		vo.put("stageAndSubject", known ? STAGES[u.eduStage] + SUBJECTS[u.subjectId] : "");
		vo.put("subjectId", String.valueOf(u.subjectId));
		vo.put("isSetPassword", u.passwordSet ? "1" : "0");
		vo.put("wyIdSetCount", u.wyIdSetCount);
		List<Object> binds = new ArrayList<>();
		for (Map.Entry<String, String> e : u.binds.entrySet()) {
			Map<String, Object> bind = new LinkedHashMap<>();
			bind.put("bindType", e.getKey());
			bind.put("bindId", e.getValue());
			binds.add(bind);
		}
		vo.put("userBinds", binds);
		return vo;
	}

	private static Db.User me(Call call) throws ApiError {
		Db.User u = Db.user(Integer.parseInt(call.userId()));
		if (u == null) {
			throw new ApiError(401, "用户不存在，请重新登录");
		}
		return u;
	}

	private static Db.User byPhone(String phone) {
		for (Db.User u : Db.users) {
			if (phone.equals(u.phone)) {
				return u;
			}
		}
		return null;
	}

	private static Db.User byOpenId(String btype, String uid) {
		for (Db.User u : Db.users) {
			if (uid.equals(u.binds.get(btype))) {
				return u;
			}
		}
		return null;
	}

	private static String password(Call call) throws ApiError {
		return hash(call.require("pwd"));
	}

	/** A password as the app sends it: 32 lower-case hex digits. */
	private static String hash(String pwd) throws ApiError {
		if (!pwd.matches("[0-9a-f]{32}")) {
			throw new ApiError(400, "密码格式不正确");
		}
		return pwd;
	}

	private static String value(Call call, String name) {
		String v = call.param(name);
		return v == null ? "" : v;
	}

	private static int intValue(Call call, String name) throws ApiError {
		try {
			String v = call.param(name);
			return v == null || v.isEmpty() ? -1 : Integer.parseInt(v);
		} catch (NumberFormatException e) {
			throw new ApiError(400, "bad " + name);
		}
	}

	private static String objectPath(Call call) throws ApiError {
		String key = call.require("key");
		if (key.contains("..")) {
			throw new ApiError(400, "bad key");
		}
		return "/" + call.require("bucket") + "/" + key;
	}

	private static void checkOssToken(Call call) throws ApiError {
		if (!OSS_TOKENS.contains(call.require("token"))) {
			throw new ApiError(403, "InvalidSecurityToken");
		}
	}

	private static Map<String, Object> map(String key, Object value) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put(key, value);
		return m;
	}
}
