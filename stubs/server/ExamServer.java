// 考试应用后台服务器的替身（stand-in）：真正的服务器在此无法获得。只用 JDK，监听 127.0.0.1。
// 运行：java stubs/server/ExamServer.java [端口，默认 8089] [数据目录，默认 stubs/server]
// 试卷来自 papers.json，考试历史来自 history.json，订单保存在内存里。
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

public class ExamServer {
	// 订单：按 userId/paperId 和按 requestId
	static final Map<String, Order> byPaper = new HashMap<>(), byRequest = new HashMap<>();

	static class Order {
		int id;
		String userId, paperId, requestId = UUID.randomUUID().toString().replace("-", ""), trxStatus = "INIT";

		String json() {
			return String.format("{\"success\":true,\"entity\":{\"id\":%d,\"userId\":%s,\"paperId\":%s,"
					+ "\"requestId\":\"%s\",\"trxStatus\":\"%s\"}}", id, userId, paperId, requestId, trxStatus);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		Path data = Path.of(args.length > 1 ? args[1] : "stubs/server");
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/exam/paperList", ex -> reply(ex, Files.readString(data.resolve("papers.json"))));
		server.createContext("/exam/history", ex -> reply(ex, Files.readString(data.resolve("history.json"))));
		server.createContext("/exam/order", ex -> {
			Map<String, String> form = form(ex);
			String paperId = form.getOrDefault("paperId", ""), userId = form.getOrDefault("userId", "0");
			if (!paperId.matches("\\d+") || !userId.matches("\\d+") || !Pattern.compile("\"id\"\\s*:\\s*" + paperId + "\\b")
					.matcher(Files.readString(data.resolve("papers.json"))).find()) {
				reply(ex, "{\"success\":false,\"message\":\"没有这套试卷\"}");
				return;
			}
			synchronized (byPaper) {
				Order order = byPaper.get(userId + "/" + paperId);
				if (order == null) {
					order = new Order();
					order.id = byPaper.size() + 1;
					order.userId = userId;
					order.paperId = paperId;
					byPaper.put(userId + "/" + paperId, order);
					byRequest.put(order.requestId, order);
				}
				reply(ex, order.json());
			}
		});
		server.createContext("/exam/orderPaid", ex -> {
			String requestId = form(ex).getOrDefault("requestId", "");
			synchronized (byPaper) {
				Order order = byRequest.get(requestId);
				if (order == null) {
					reply(ex, "{\"success\":false,\"message\":\"订单不存在\"}");
				} else {
					order.trxStatus = "SUCCESS";
					reply(ex, "{\"success\":true}");
				}
			}
		});
		server.start();
		System.out.println("ExamServer: http://127.0.0.1:" + port + "/exam/");
	}

	// 读取表单字段
	static Map<String, String> form(HttpExchange ex) throws IOException {
		Map<String, String> form = new HashMap<>();
		for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2) {
				form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
			}
		}
		return form;
	}

	static void reply(HttpExchange ex, String json) throws IOException {
		byte[] body = json.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
		ex.sendResponseHeaders(200, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}
}
