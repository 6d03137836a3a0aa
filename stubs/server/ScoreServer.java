/*
 * Stand-in for the game's score server, which cannot be reached from here. It listens on
 * 127.0.0.1 only and keeps the submitted scores in a text file, one "score<TAB>country<TAB>name"
 * line each. Start it with: java stubs/server/ScoreServer.java [port] [file]
 * (defaults 8080 and scores.txt); the emulator reaches it as its HTTP proxy (see README.md).
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreServer
{
	static Path file;

	public static void main(String[] args) throws IOException
	{
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		file = Paths.get(args.length > 1 ? args[1] : "scores.txt");
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/backend/submitscore.asp", ScoreServer::submit);
		server.createContext("/backend/globalhighscore1.asp", ScoreServer::list);
		server.start();
		System.out.println("Score server on 127.0.0.1:" + port + ", scores in " + file.toAbsolutePath());
	}

	static Map<String, String> query(HttpExchange exchange)
	{
		Map<String, String> values = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		if (raw != null)
		{
			for (String pair : raw.split("&"))
			{
				int eq = pair.indexOf('=');
				if (eq > 0)
				{
					values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return values;
	}

	static synchronized void submit(HttpExchange exchange) throws IOException
	{
		Map<String, String> q = query(exchange);
		String reply;
		try
		{
			int score = Integer.parseInt(q.getOrDefault("score", ""));
			String line = score + "\t" + q.getOrDefault("country", "") + "\t" + q.getOrDefault("name", "") + "\n";
			Files.write(file, line.getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
			reply = "Score " + score + " submitted. Thank you!";
		}
		catch (NumberFormatException e)
		{
			reply = "No score given.";
		}
		send(exchange, reply);
	}

	/** Ten ranks, highest score first: each row then "~~", and last "{" with the row count plus one. */
	static synchronized void list(HttpExchange exchange) throws IOException
	{
		List<String[]> rows = new ArrayList<>();
		if (Files.exists(file))
		{
			for (String line : Files.readAllLines(file, StandardCharsets.UTF_8))
			{
				String[] parts = line.split("\t", 3);
				if (parts.length == 3)
				{
					rows.add(parts);
				}
			}
		}
		rows.sort((a, b) -> Integer.parseInt(b[0]) - Integer.parseInt(a[0]));
		StringBuilder body = new StringBuilder();
		for (int rank = 1; rank <= 10; rank++)
		{
			if (rank <= rows.size())
			{
				String[] r = rows.get(rank - 1);
				body.append(escape(rank + ". " + r[2] + " (" + r[1] + ") " + r[0]));
			}
			else
			{
				body.append(rank).append(". -");
			}
			body.append("~~");
		}
		body.append('{').append(11);
		send(exchange, body.toString());
	}

	static String escape(String s)
	{
		StringBuilder out = new StringBuilder();
		for (char c : s.toCharArray())
		{
			out.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
		}
		return out.toString();
	}

	static void send(HttpExchange exchange, String body) throws IOException
	{
		byte[] bytes = body.getBytes(StandardCharsets.US_ASCII);
		exchange.getResponseHeaders().set("Content-Type", "text/plain");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(bytes);
		}
	}
}
