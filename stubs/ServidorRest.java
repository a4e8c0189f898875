/*
 * Stand-in do servidor REST do app: o servidor real não pode ser usado aqui. Este servidor HTTP
 * mínimo (um ServerSocket; aceita o "|" cru que Favoritos manda na URL) responde aos caminhos
 * rest?c=NOME com os dados que carrega de stubs/anuncios.txt e com o que recebe: anúncios
 * publicados, mensagens enviadas. As imagens são PNGs de uma cor só, feitos na hora.
 * Uso, na raiz do projeto: java stubs/ServidorRest.java PORTA
 */
package stubs;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public class ServidorRest {

    static class Anuncio {
        int id;
        String titulo, descricao, mail, valor, data, tel;
        List<String> local, imagens;
    }

    private final Map<Integer, Anuncio> anuncios = new LinkedHashMap<>();
    private final Map<String, String> categorias = new LinkedHashMap<>();
    private final Map<String, String> estados = new LinkedHashMap<>();
    /** Mensagens recebidas por sendmail, na ordem de chegada. */
    public final List<Map<String, String>> mensagens = new ArrayList<>();

    public ServidorRest(String arquivo) throws IOException {
        for (String linha : Files.readAllLines(Paths.get(arquivo), StandardCharsets.UTF_8)) {
            String[] c = linha.split("\t", -1);
            if (c[0].equals("categoria")) categorias.put(c[1], c[2]);
            if (c[0].equals("estado")) estados.put(c[1], c[2]);
            if (c[0].equals("anuncio")) {
                Anuncio a = new Anuncio();
                a.id = Integer.parseInt(c[1]);
                a.titulo = c[2];
                a.descricao = c[3];
                a.mail = c[4];
                a.valor = c[5];
                a.data = c[6];
                a.local = lista(c[7]);
                a.tel = c[8];
                a.imagens = new ArrayList<>();
                for (String cor : lista(c[9])) a.imagens.add("rest?c=imagem&cor=" + cor);
                anuncios.put(a.id, a);
            }
        }
    }

    public static void main(String[] args) throws Exception {
        int porta = new ServidorRest("stubs/anuncios.txt").inicia(Integer.parseInt(args[0]));
        System.out.println("Servidor em http://127.0.0.1:" + porta + "/");
        Thread.sleep(Long.MAX_VALUE);
    }

    /** Escuta em 127.0.0.1 (0: uma porta livre) e devolve a porta. */
    public int inicia(int porta) throws IOException {
        final ServerSocket servidor = new ServerSocket(porta, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(() -> {
            while (true) {
                try {
                    Socket s = servidor.accept();
                    Thread atende = new Thread(() -> atende(s));
                    atende.setDaemon(true);
                    atende.start();
                } catch (IOException e) {
                    return;
                }
            }
        });
        t.setDaemon(true);
        t.start();
        return servidor.getLocalPort();
    }

    private void atende(Socket s) {
        try (Socket sock = s) {
            InputStream in = sock.getInputStream();
            String[] pedido = linha(in).split(" ");
            Map<String, String> cabecalhos = new HashMap<>();
            for (String l = linha(in); !l.isEmpty(); l = linha(in)) {
                int i = l.indexOf(':');
                cabecalhos.put(l.substring(0, i).trim().toLowerCase(), l.substring(i + 1).trim());
            }
            byte[] corpo = new byte[Integer.parseInt(cabecalhos.getOrDefault("content-length", "0"))];
            for (int lido = 0; lido < corpo.length; ) {
                int n = in.read(corpo, lido, corpo.length - lido);
                if (n < 0) break;
                lido += n;
            }
            Matcher m = Pattern.compile("charset=([^;\\s]+)").matcher(cabecalhos.getOrDefault("content-type", ""));
            String charset = m.find() ? m.group(1) : "ISO-8859-1";
            String alvo = pedido[1];
            Map<String, String> params = parametros(alvo.contains("?") ? alvo.substring(alvo.indexOf('?') + 1) : "", "UTF-8");
            params.putAll(parametros(new String(corpo, charset), charset));
            String origem = "http://" + cabecalhos.getOrDefault("host", "127.0.0.1") + "/";
            Object[] resposta = responde(pedido[0], alvo.startsWith("/rest"), params, origem);
            byte[] dados = resposta[2] instanceof byte[] ? (byte[]) resposta[2] : ((String) resposta[2]).getBytes(StandardCharsets.UTF_8);
            OutputStream out = sock.getOutputStream();
            out.write(("HTTP/1.1 " + resposta[0] + "\r\nContent-Type: " + resposta[1] + "\r\nContent-Length: " + dados.length
                    + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.write(dados);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Devolve {status, tipo, corpo} para o pedido. */
    private synchronized Object[] responde(String metodo, boolean rest, Map<String, String> p, String origem) throws IOException {
        String c = rest ? p.getOrDefault("c", "") : "";
        String json = "application/json; charset=UTF-8", texto = "text/plain; charset=UTF-8";
        if (c.equals("zoomanun")) {
            int id = numero(p.get("id"));
            if (id < 0) return new Object[] {"404 Not Found", texto, "Id inválido"};
            Anuncio a = anuncios.get(id);
            if (a == null) return new Object[] {"200 OK", json, "[]"};
            return new Object[] {"200 OK", json, "[{\"titulo\":" + str(a.titulo) + ",\"descricao\":" + str(a.descricao)
                    + ",\"mail\":" + str(a.mail) + ",\"valor\":" + str(a.valor) + ",\"data\":" + str(a.data)
                    + ",\"local\":" + str(String.join(", ", a.local)) + ",\"tel\":" + str(a.tel)
                    + ",\"images\":" + strs(urls(a.imagens, origem)) + "}]"};
        }
        if (c.equals("favoritos") || c.equals("inicio")) {
            List<Anuncio> achados = new ArrayList<>();
            if (c.equals("favoritos")) {
                for (String id : p.getOrDefault("l", "").split("\\|"))
                    if (anuncios.containsKey(numero(id))) achados.add(anuncios.get(numero(id)));
            } else {
                String q = p.getOrDefault("q", "").toLowerCase();
                for (Anuncio a : anuncios.values())
                    if ((a.titulo + "\n" + a.descricao).toLowerCase().contains(q)) achados.add(0, a);
            }
            StringBuilder sb = new StringBuilder("[");
            for (Anuncio a : achados) {
                List<String> imagens = urls(a.imagens, origem);
                sb.append(sb.length() > 1 ? "," : "").append("{\"id\":").append(a.id).append(",\"title\":").append(str(a.titulo))
                        .append(",\"image\":").append(str(imagens.isEmpty() ? "" : imagens.get(0)))
                        .append(",\"valor\":").append(str(a.valor)).append(",\"local\":").append(strs(a.local))
                        .append(",\"data\":").append(str(a.data)).append(",\"qntimagens\":").append(imagens.size()).append("}");
            }
            return new Object[] {"200 OK", json, sb.append("]").toString()};
        }
        if (c.equals("categorias") || c.equals("estados")) {
            StringBuilder sb = new StringBuilder("[");
            for (Map.Entry<String, String> e : (c.equals("estados") ? estados : categorias).entrySet())
                sb.append(sb.length() > 1 ? "," : "").append("{\"id\":").append(e.getKey()).append(",\"nome\":").append(str(e.getValue())).append("}");
            return new Object[] {"200 OK", json, sb.append("]").toString()};
        }
        if (c.equals("sendmail") && metodo.equals("POST")) {
            if (vazio(p, "nome", "mail", "msg") || !p.get("mail").contains("@"))
                return new Object[] {"200 OK", texto, "ERRO"};
            mensagens.add(p);
            return new Object[] {"200 OK", texto, "OK"};
        }
        if (c.equals("publicar") && metodo.equals("POST")) {
            if (vazio(p, "titulo", "descricao", "valor"))
                return new Object[] {"200 OK", texto, "ERRO"};
            Anuncio a = new Anuncio();
            a.id = anuncios.keySet().stream().max(Integer::compare).orElse(0) + 1;
            a.titulo = p.get("titulo");
            a.descricao = p.get("descricao");
            a.valor = p.get("valor");
            a.mail = "";
            a.tel = "";
            a.data = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
            a.local = estados.containsKey(p.get("estado")) ? lista(estados.get(p.get("estado"))) : new ArrayList<>();
            a.imagens = new ArrayList<>();
            for (String img : p.getOrDefault("imagens", "").split("[\\s,]+"))
                if (!img.isEmpty()) a.imagens.add(img);
            anuncios.put(a.id, a);
            return new Object[] {"200 OK", texto, "OK"};
        }
        if (c.equals("imagem")) {
            BufferedImage img = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(Integer.parseInt(p.getOrDefault("cor", "808080"), 16)));
            g.fillRect(0, 0, 120, 90);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(img, "png", png);
            return new Object[] {"200 OK", "image/png", png.toByteArray()};
        }
        return new Object[] {"404 Not Found", texto, "Caminho desconhecido"};
    }

    private static boolean vazio(Map<String, String> p, String... campos) {
        for (String campo : campos)
            if (p.getOrDefault(campo, "").trim().isEmpty()) return true;
        return false;
    }

    private static List<String> urls(List<String> imagens, String origem) {
        List<String> urls = new ArrayList<>();
        for (String img : imagens) urls.add(img.startsWith("http") ? img : origem + img);
        return urls;
    }

    private static List<String> lista(String texto) {
        return texto.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(texto.split(",")));
    }

    private static int numero(String texto) {
        try {
            return Integer.parseInt(texto.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static Map<String, String> parametros(String texto, String charset) throws IOException {
        Map<String, String> p = new HashMap<>();
        for (String par : texto.split("&")) {
            int i = par.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(par.substring(0, i), charset), URLDecoder.decode(par.substring(i + 1), charset));
        }
        return p;
    }

    private static String linha(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int ch = in.read(); ch >= 0 && ch != '\n'; ch = in.read())
            if (ch != '\r') b.write(ch);
        return b.toString("ISO-8859-1");
    }

    private static String strs(List<String> textos) {
        StringBuilder sb = new StringBuilder("[");
        for (String t : textos) sb.append(sb.length() > 1 ? "," : "").append(str(t));
        return sb.append("]").toString();
    }

    private static String str(String texto) {
        StringBuilder sb = new StringBuilder("\"");
        for (char ch : texto.toCharArray()) {
            if (ch == '"' || ch == '\\') sb.append('\\').append(ch);
            else if (ch < 0x20) sb.append(String.format("\\u%04x", (int) ch));
            else sb.append(ch);
        }
        return sb.append('"').toString();
    }
}
