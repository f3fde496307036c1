/*
 * Stand-in for the SmartShop SOAP web service, a server that can't be had here. It answers the 20
 * operations the app calls (persistencia/PersistenciaWebService) on 127.0.0.1, from the seed data in
 * stubs/server/seed.txt, and keeps what is posted (afiliados, tag sets, liked shops and promotions,
 * beacon counts) so that later reads reflect it. Any GET is answered with the placeholder image
 * stubs/server/placeholder.png. Run alone: java stubs/server/smartshopws/SmartShopWebService.java 8080
 */
package smartshopws;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SmartShopWebService {
    static final String NAMESPACE = "http://service.web.smartshop.garsaza.com/";
    static final String PATH = "/WSCServicesSmartshop/WSCServices";
    static final Path DIR = Paths.get(System.getProperty("smartshop.stubs", "stubs/server"));

    /** A row: element names to text, in the order they are written. */
    public static class Row extends LinkedHashMap<String, String> {
        public Row with(String name, Object value) {
            if (value != null && !value.toString().isEmpty()) {
                put(name, value.toString());
            }
            return this;
        }
    }

    private final HttpServer server;
    /** Seed records by kind (empresa, local, categoria, ...); a test may add to them. */
    public final Map<String, List<Row>> seed = new LinkedHashMap<>();
    public final Map<Integer, Row> afiliados = new LinkedHashMap<>();
    public final Map<Integer, Set<Integer>> tagsPorAfiliado = new LinkedHashMap<>();
    /** Per afiliado: liked shop id to its rating. */
    public final Map<Integer, Map<Integer, Integer>> localesPorAfiliado = new LinkedHashMap<>();
    /** Per afiliado: promotion id to {favorito, calificacion}. */
    public final Map<Integer, Map<Integer, int[]>> promocionesPorAfiliado = new LinkedHashMap<>();
    public final List<Row> conteos = new ArrayList<>();
    private int nextAfiliadoId = 1;

    public SmartShopWebService(int port) throws IOException {
        for (String line : Files.readAllLines(DIR.resolve("seed.txt"), StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] parts = line.split("\\|");
            Row row = new Row();
            for (int i = 1; i < parts.length; i++) {
                int eq = parts[i].indexOf('=');
                row.put(parts[i].substring(0, eq).trim(), parts[i].substring(eq + 1).trim());
            }
            seed.computeIfAbsent(parts[0].trim(), k -> new ArrayList<>()).add(row);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    /** The base that image URLs are built on: http://127.0.0.1:port/smartShop/ */
    public String imageUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/smartShop/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        SmartShopWebService service = new SmartShopWebService(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("SmartShop web service stand-in at " + service.url());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        byte[] reply;
        int status = 200;
        String type = "text/xml; charset=utf-8";
        if ("GET".equals(exchange.getRequestMethod())) {
            reply = Files.readAllBytes(DIR.resolve("placeholder.png"));
            type = "image/png";
        } else {
            String body;
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setNamespaceAware(true);
                Element envelope = factory.newDocumentBuilder().parse(exchange.getRequestBody()).getDocumentElement();
                Element operation = first(first(envelope, "Body"), null);
                String name = operation.getLocalName();
                List<Row> rows = answer(name, operation);
                if (rows == null) {
                    status = 500;
                    body = fault("Unknown operation " + name);
                } else {
                    StringBuilder xml = new StringBuilder("<ns2:").append(name).append("Response xmlns:ns2=\"")
                            .append(NAMESPACE).append("\">");
                    for (Row row : rows) {
                        xml.append("<return>");
                        if (row.containsKey("")) {
                            xml.append(escape(row.get("")));
                        } else {
                            row.forEach((k, v) -> xml.append('<').append(k).append('>').append(escape(v))
                                    .append("</").append(k).append('>'));
                        }
                        xml.append("</return>");
                    }
                    body = xml.append("</ns2:").append(name).append("Response>").toString();
                }
            } catch (Exception e) {
                status = 500;
                body = fault(String.valueOf(e));
            }
            reply = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><S:Envelope xmlns:S=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                    + "<S:Body>" + body + "</S:Body></S:Envelope>").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private static String fault(String text) {
        return "<S:Fault><faultcode>S:Client</faultcode><faultstring>" + escape(text) + "</faultstring></S:Fault>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** The first child element, or the first of that local name; null when there is none. */
    static Element first(Node parent, String name) {
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element && (name == null || name.equals(child.getLocalName()))) {
                return (Element) child;
            }
        }
        return null;
    }

    static List<Element> all(Element parent, String name) {
        List<Element> found = new ArrayList<>();
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element && name.equals(child.getLocalName())) {
                found.add((Element) child);
            }
        }
        return found;
    }

    /** Text of a child element; null when it is absent, nil or empty. */
    static String text(Element parent, String name) {
        Element child = first(parent, name);
        String text = child == null ? null : child.getTextContent().trim();
        return text == null || text.isEmpty() ? null : text;
    }

    static int number(Element parent, String name) {
        String text = text(parent, name);
        return text == null ? 0 : Integer.parseInt(text);
    }

    private List<Row> seed(String kind) {
        return seed.getOrDefault(kind, new ArrayList<>());
    }

    private Row find(String kind, String key, String value) {
        for (Row row : seed(kind)) {
            if (row.get(key).equals(value)) {
                return row;
            }
        }
        return null;
    }

    private static Row text(String value) {
        Row row = new Row();
        row.put("", value);
        return row;
    }

    private List<Row> answer(String operation, Element request) {
        List<Row> rows = new ArrayList<>();
        switch (operation) {
            case "guardarAfiliado":
                rows.add(guardarAfiliado(first(request, "afiliado")));
                break;
            case "consultarAfiliadoPorCorreo":
            case "consultarAfiliadoPorPerfilFacebook":
                String field = operation.endsWith("Correo") ? "correoElectronico" : "perfilFacebook";
                String wanted = text(request, operation.endsWith("Correo") ? "correo" : "perfil");
                for (Row afiliado : afiliados.values()) {
                    if (wanted != null && wanted.equalsIgnoreCase(afiliado.get(field))) {
                        rows.add(afiliado);
                    }
                }
                break;
            case "listarVersionamiento":
                for (Row version : seed("version")) {
                    rows.add(new Row().with("fechaVersionamientoBD", version.get("fecha"))
                            .with("moduloVersionamientoBD", version.get("modulo"))
                            .with("versionVersionamientoBD", version.get("version")));
                }
                break;
            case "listarBeaconsActivos":
                for (Row beacon : seed("beacon")) {
                    Row local = find("local", "localId", beacon.get("idLocal"));
                    Row empresa = find("empresa", "empresaId", local.get("empresaId"));
                    Row promocion = find("promocion", "idPromocion", beacon.get("idPromocion"));
                    Row row = new Row();
                    row.putAll(beacon);
                    rows.add(row.with("nombreLocal", local.get("nombreLocal")).with("idEmpresa", empresa.get("empresaId"))
                            .with("nombreEmpresa", empresa.get("marcaEmpresa"))
                            .with("tituloPromocion", promocion.get("tituloPromocion"))
                            .with("descripcionPromocion", promocion.get("descripcionPromocion"))
                            .with("fechaInicialPromocion", fecha(promocion.get("fechaInicio")))
                            .with("fechaFinalPromocion", fecha(promocion.get("fechaFin")))
                            .with("fotoPromocion", promocion.get("imagenPromocion"))
                            .with("textoDestacado", promocion.get("textoDestacado")));
                }
                break;
            case "listarEmpresaCompleto":
                for (Row empresa : seed("empresa")) {
                    List<Row> promociones = promocionesDe("empresaId", empresa.get("empresaId"));
                    if (promociones.isEmpty()) {
                        promociones.add(null);
                    }
                    for (Row promocion : promociones) {
                        Row row = new Row();
                        row.putAll(empresa);
                        promocion(row, promocion, "Empresa");
                        rows.add(row.with("calificacion", 0).with("countCalificacion", 0));
                    }
                }
                break;
            case "listarCategoriasCompleto":
                for (Row enlace : seed("categoriaLocal")) {
                    Row categoria = find("categoria", "categoriaId", enlace.get("categoriaId"));
                    Row local = find("local", "localId", enlace.get("localId"));
                    Row row = new Row();
                    row.putAll(categoria);
                    rows.add(row.with("localIdCategoria", local.get("localId"))
                            .with("nombreLocalCategoria", local.get("nombreLocal"))
                            .with("descripcionLocalCategoria", local.get("descripcionLocal"))
                            .with("direccionLocalCategoria", local.get("direccionLocal"))
                            .with("telefonoLocalCategoria", local.get("telefonoLocal"))
                            .with("latitudLocalCategoria", local.get("latitudLocal"))
                            .with("longitudLocalCategoria", local.get("longitudLocal"))
                            .with("imagenLocalCategoria", local.get("imagenLocal"))
                            .with("empresaIdCategoria", local.get("empresaId")));
                }
                break;
            case "listarLocalesCompleto":
                for (Row local : seed("local")) {
                    Row empresa = find("empresa", "empresaId", local.get("empresaId"));
                    List<Row> variantes = new ArrayList<>();
                    for (Row promocion : promocionesDe("localId", local.get("localId"))) {
                        int[] gusto = gustosPromocion(promocion.get("idPromocion"));
                        variantes.add(promocion(new Row(), promocion, "Local")
                                .with("calificacionPromo", gusto[1]).with("countCalificacionPromo", gusto[0]));
                    }
                    for (Row promocion : seed("promocion")) {
                        if (local.get("localId").equals(promocion.get("productoLocalId"))) {
                            Row producto = find("producto", "productoId", promocion.get("productoId"));
                            variantes.add(new Row().with("idProductoLocal", producto.get("productoId"))
                                    .with("productoNombreLocal", producto.get("nombreProducto"))
                                    .with("productoObservacionLocal", producto.get("observacionProducto"))
                                    .with("productoImagenLocal", producto.get("imagenProducto"))
                                    .with("productoCodigoLocal", producto.get("codigoProducto"))
                                    .with("idProductoEmpresaLocal", producto.get("empresaId"))
                                    .with("nombreProductoEmpresaLocal", empresa.get("marcaEmpresa")));
                        }
                    }
                    if (variantes.isEmpty()) {
                        variantes.add(new Row());
                    }
                    int[] likes = gustos(Integer.parseInt(local.get("localId")));
                    for (Row variante : variantes) {
                        Row row = new Row();
                        row.putAll(local);
                        row.with("nombreEmpresa", empresa.get("marcaEmpresa")).putAll(variante);
                        rows.add(row.with("sumCalificacion", likes[1]).with("countCalificacion", likes[0]));
                    }
                }
                break;
            case "listarProductosCompleto":
                for (Row promocion : seed("promocion")) {
                    if (promocion.containsKey("productoId")) {
                        Row producto = find("producto", "productoId", promocion.get("productoId"));
                        Row row = new Row();
                        row.putAll(producto);
                        row.with("nombreEmpresa", find("empresa", "empresaId", producto.get("empresaId")).get("marcaEmpresa"));
                        promocion(row, promocion, "Producto");
                        rows.add(row.with("idLocal", promocion.get("productoLocalId")).with("calificacion", 0)
                                .with("countCalificacion", 0));
                    }
                }
                for (Row producto : seed("producto")) {
                    if (promocionesDe("productoId", producto.get("productoId")).isEmpty()) {
                        Row row = new Row();
                        row.putAll(producto);
                        rows.add(row.with("nombreEmpresa", find("empresa", "empresaId", producto.get("empresaId")).get("marcaEmpresa")));
                    }
                }
                break;
            case "listarTags":
                for (Row tag : seed("tag")) {
                    rows.add(new Row().with("idTag", tag.get("idTag")).with("nombreTag", tag.get("nombreTag")));
                }
                break;
            case "listarTagsLocales":
                for (Row enlace : seed("tagLocal")) {
                    rows.add(new Row().with("idLocal", enlace.get("idLocal")).with("idTag", enlace.get("idTag")));
                }
                break;
            case "listarTagsPromociones":
                for (Row enlace : seed("tagPromocion")) {
                    rows.add(new Row().with("idPromocion", enlace.get("idPromocion")).with("idTag", enlace.get("idTag")));
                }
                break;
            case "guardarConteoBeacon":
                for (Element conteo : all(request, "conteoBeacons")) {
                    Row row = new Row();
                    for (Node child = conteo.getFirstChild(); child != null; child = child.getNextSibling()) {
                        if (child instanceof Element) {
                            row.with(child.getLocalName(), child.getTextContent());
                        }
                    }
                    conteos.add(row);
                }
                rows.add(text("OK"));
                break;
            case "guardarGustosLocalAfiliado":
                int afiliadoLocales = number(request, "afiliadoId");
                if (afiliadoLocales != 0) {
                    Map<Integer, Integer> gustos = new LinkedHashMap<>();
                    for (Element local : all(request, "locales")) {
                        int id = text(local, "localId") != null ? number(local, "localId") : number(local, "idLocal");
                        if (number(local, "favorito") == 1) {
                            gustos.put(id, number(local, "calificacion"));
                        }
                    }
                    localesPorAfiliado.put(afiliadoLocales, gustos);
                }
                rows.add(text("OK"));
                break;
            case "guardarGustosPromocionAfiliado":
                int afiliadoPromociones = number(request, "afiliadoId");
                if (afiliadoPromociones != 0) {
                    Map<Integer, int[]> gustos = promocionesPorAfiliado.computeIfAbsent(afiliadoPromociones, k -> new LinkedHashMap<>());
                    for (Element promocion : all(request, "promociones")) {
                        gustos.put(number(promocion, "idPromocion"),
                                new int[]{number(promocion, "favorito"), number(promocion, "calificacion")});
                    }
                }
                rows.add(text("OK"));
                break;
            case "listarLocalesPorAfiliado":
                for (Integer id : localesPorAfiliado.getOrDefault(number(request, "afiliado"), Map.of()).keySet()) {
                    rows.add(new Row().with("localId", id));
                }
                break;
            case "listarPromocionesCalificacionPorAfiliado":
                promocionesPorAfiliado.getOrDefault(number(request, "afiliado"), Map.of()).forEach((id, gusto) -> {
                    if (gusto[0] == 1) {
                        rows.add(new Row().with("idPromocion", id));
                    }
                });
                break;
            case "listarPromociones":
                for (Row promocion : seed("promocion")) {
                    int[] gusto = gustosPromocion(promocion.get("idPromocion"));
                    rows.add(new Row().with("idPromocion", promocion.get("idPromocion"))
                            .with("tituloPromocion", promocion.get("tituloPromocion"))
                            .with("descripcionPromocion", promocion.get("descripcionPromocion"))
                            .with("fechaInicioPromocion", fecha(promocion.get("fechaInicio")))
                            .with("fechaFinPromocion", fecha(promocion.get("fechaFin")))
                            .with("cumpleanios", promocion.get("cumpleanios"))
                            .with("redimibleVarias", promocion.get("redimibleVarias"))
                            .with("imagenPromocion", promocion.get("imagenPromocion"))
                            .with("favorito", 0).with("calificacion", gusto[1]).with("countCalificacion", gusto[0])
                            .with("textoDestacado", promocion.get("textoDestacado")));
                }
                break;
            case "guardarTagsPorAfiliado":
                int afiliadoTags = number(first(request, "afiliado"), "idAfiliado");
                Set<Integer> tags = new LinkedHashSet<>();
                String lista = text(request, "tags");
                if (lista != null) {
                    for (String id : lista.split(",")) {
                        tags.add(Integer.valueOf(id.trim()));
                    }
                }
                tagsPorAfiliado.put(afiliadoTags, tags);
                rows.add(text("OK"));
                break;
            case "listarTagsPorAfiliado":
                for (Integer id : tagsPorAfiliado.getOrDefault(number(request, "idAfiliado"), Set.of())) {
                    Row tag = find("tag", "idTag", id.toString());
                    rows.add(new Row().with("idTag", id).with("nombreTag", tag == null ? null : tag.get("nombreTag")));
                }
                break;
            default:
                return null;
        }
        return rows;
    }

    /** {favourites, summed rating} that the afiliados gave a shop. */
    private int[] gustos(int localId) {
        int[] likes = new int[2];
        for (Map<Integer, Integer> gustos : localesPorAfiliado.values()) {
            if (gustos.containsKey(localId)) {
                likes[0]++;
                likes[1] += gustos.get(localId);
            }
        }
        return likes;
    }

    /** {favourites, summed rating} that the afiliados gave a promotion. */
    private int[] gustosPromocion(String idPromocion) {
        int[] likes = new int[2];
        for (Map<Integer, int[]> gustos : promocionesPorAfiliado.values()) {
            int[] gusto = gustos.get(Integer.valueOf(idPromocion));
            if (gusto != null) {
                likes[0] += gusto[0];
                likes[1] += gusto[1];
            }
        }
        return likes;
    }

    private List<Row> promocionesDe(String owner, String id) {
        List<Row> found = new ArrayList<>();
        for (Row promocion : seed("promocion")) {
            if (id.equals(promocion.get(owner))) {
                found.add(promocion);
            }
        }
        return found;
    }

    /** Adds a promotion's fields under the names of one reply (suffix Empresa, Local or Producto). */
    private static Row promocion(Row row, Row promocion, String suffix) {
        if (promocion == null) {
            return row;
        }
        String id = suffix.equals("Producto") ? "idPromocionProducto" : "idPromocion" + suffix;
        return row.with(id, promocion.get("idPromocion"))
                .with("promocionTitulo" + suffix, promocion.get("tituloPromocion"))
                .with("promocionDescripcion" + suffix, promocion.get("descripcionPromocion"))
                .with("promocionFechaInicio" + suffix, promocion.get("fechaInicio"))
                .with("promocionFechaFin" + suffix, promocion.get("fechaFin"))
                .with("promocionCumple" + suffix, promocion.get("cumpleanios"))
                .with("promocionRedimible" + suffix, promocion.get("redimibleVarias"))
                .with("promocionImagen" + suffix, promocion.get("imagenPromocion"))
                .with("promocionUrl" + suffix, promocion.get("urlPromocion"))
                .with("promocionTextoDestacado" + suffix, promocion.get("textoDestacado"));
    }

    private static String fecha(String millis) {
        return new SimpleDateFormat("dd/MM/yyyy").format(new Date(Long.parseLong(millis)));
    }

    private Row guardarAfiliado(Element sent) {
        Row afiliado = new Row();
        for (String field : new String[]{"apellidos", "correoElectronico", "fechaNacimiento", "genero",
                "idAfiliado", "nombreFotoAfiliado", "nombres", "perfilFacebook"}) {
            afiliado.with(field, text(sent, field));
        }
        int id = number(sent, "idAfiliado");
        if (id == 0) {
            for (Row known : afiliados.values()) {
                if (same(known, afiliado, "correoElectronico") || same(known, afiliado, "perfilFacebook")) {
                    id = Integer.parseInt(known.get("idAfiliado"));
                }
            }
        }
        if (id == 0 && afiliado.get("correoElectronico") == null && afiliado.get("perfilFacebook") == null) {
            return afiliado;
        }
        if (id == 0 || !afiliados.containsKey(id)) {
            id = id == 0 ? nextAfiliadoId : id;
            nextAfiliadoId = Math.max(nextAfiliadoId, id + 1);
            afiliados.put(id, new Row());
        }
        Row stored = afiliados.get(id);
        stored.putAll(afiliado);
        stored.put("idAfiliado", String.valueOf(id));
        return stored;
    }

    private static boolean same(Row known, Row sent, String field) {
        return sent.get(field) != null && sent.get(field).equalsIgnoreCase(known.get(field));
    }
}
