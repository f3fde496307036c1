/*
 * Wraps every call the app makes to one SOAP web service. Each public method builds a ksoap2
 * request named after a remote operation, adds the shared access key and any arguments, and posts
 * it over HTTP to URL. It then maps the reply onto the app's transfer objects. List methods turn
 * each returned row, a SoapObject, into a DTO by copying only the properties present, and hand
 * back an ArrayList that stays empty when nothing arrives. Write methods report success as a
 * boolean or a returned AfiliadoTO. Most methods print and absorb exceptions, while
 * guardarTagsUsuario rethrows, and no mutable state is shared, so calls may come in any order.
 */
package com.garsaza.smartshop.persistencia;

import com.garsaza.smartshop.dto.AfiliadoTO;
import com.garsaza.smartshop.dto.BeaconTO;
import com.garsaza.smartshop.dto.CategoriaTO;
import com.garsaza.smartshop.dto.ConteoBeaconTO;
import com.garsaza.smartshop.dto.EmpresaTO;
import com.garsaza.smartshop.dto.LocalTO;
import com.garsaza.smartshop.dto.LocalTagTO;
import com.garsaza.smartshop.dto.ProductoTO;
import com.garsaza.smartshop.dto.PromocionTO;
import com.garsaza.smartshop.dto.PromocionTagTO;
import com.garsaza.smartshop.dto.TagTO;
import com.garsaza.smartshop.dto.VersionamientoBDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Every method creates its own SoapObject request, SoapSerializationEnvelope and HttpTransportSE,
 * so nothing carries over from one call to the next. One instance can therefore serve successive
 * calls without any reset, and the only fields are the three constant strings below.
 */
public class PersistenciaWebService {
    /**
     * XML namespace of the service operations. Each method also appends its own operation name to
     * it to form the SOAP action passed to transporte.call. For example, guardarAfiliado yields
     * this namespace immediately followed by guardarAfiliado, so the namespace must end with the
     * slash it has.
     */
    final String NAMESPACE="http://service.web.smartshop.garsaza.com/";
    /**
     * Endpoint address, read from the system property smartshop.ws.url when the instance is
     * created, falling back to the built-in default when the property is unset. Since this is an
     * instance field and not a static one, changing the property later only affects instances
     * constructed afterwards.
     */
    final String URL = System.getProperty("smartshop.ws.url", "https://ws.example/WSCServicesSmartshop/WSCServices");


    /**
     * Added as the key property to every request built in this class, always under that same name.
     * It is the first simple property in each request, except in the two methods that send an
     * AfiliadoTO first.
     */
    private final String KEY_APP_WS = "YOUR_WS_KEY";

    /**
     * Sends the given affiliate to guardarAfiliado with actualiza set to true, and builds a new
     * AfiliadoTO from the reply instead of updating the argument. A null afiliadoTO throws
     * NullPointerException at getClass, before the try, so that failure reaches the caller.
     * Failures in the call or the cast are absorbed and leave the result null, because the result
     * object is only created after both succeed. A parse failure while copying fields returns the
     * partly filled object, and a null reply returns an empty one, since hasProperty then throws
     * after the object exists.
     */
    public AfiliadoTO guardarUsuario(AfiliadoTO afiliadoTO)throws Exception{
        String SOAP_ACTION;
        String METHOD_NAME = "guardarAfiliado";
        SOAP_ACTION = NAMESPACE + METHOD_NAME;
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

        // The affiliate travels as one complex element named afiliado, and its declared type is
        // the argument's runtime class. The getClass call runs outside the try block, which is why
        // a null argument escapes as an exception here.
        PropertyInfo pi = new PropertyInfo();
        pi.setName("afiliado");
        pi.setValue(afiliadoTO);
        pi.setType(afiliadoTO.getClass());

        request.addProperty(pi);

        // key and actualiza follow afiliado as sibling parameters in that order. This method
        // always sends actualiza as true and offers no way for the caller to choose another value.
        request.addProperty("key", KEY_APP_WS);
        request.addProperty("actualiza",true);

        AfiliadoTO respuesta=null;
        SoapSerializationEnvelope envelope;
        // This envelope is set up differently from the list methods. implicitTypes true leaves
        // xsi:type attributes out of the XML that is written, and encodingStyle is set to the XSD
        // namespace. guardarTagsUsuario, which also sends an AfiliadoTO, uses the same settings.
        envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = false;
        envelope.implicitTypes = true;
        envelope.encodingStyle = SoapEnvelope.XSD;

        // Registers base64 marshalling on the envelope, so byte[] values in the request or reply
        // are written and read as base64 text. It has to be registered before the call for those
        // values to be handled.
        MarshalBase64 md = new MarshalBase64();
        md.register(envelope);

        envelope.setOutputSoapObject(request);
        HttpTransportSE transporte = new HttpTransportSE(URL);
        try {
            transporte.call(SOAP_ACTION, envelope);
            // The reply is expected to be a single SoapObject. A primitive or Vector reply fails
            // this cast, the catch prints it, and null is returned, because respuesta is only
            // assigned on the following line.
            SoapObject rs=(SoapObject)envelope.getResponse();


            respuesta=new AfiliadoTO();
                /*
                 * Establecer respuesta segun por los datos devueltos por el WS
                 */
            if (rs.hasProperty("apellidos")){
                // Each property is copied only when the reply contains it. A property the service
                // omits leaves whatever value a freshly constructed AfiliadoTO holds, rather than
                // clearing or defaulting it here.
                respuesta.setApellidos(rs.getProperty("apellidos").toString());
            }
            if (rs.hasProperty("correoElectronico")){
                respuesta.setCorreoElectronico(rs.getProperty("correoElectronico").toString());
            }
            if (rs.hasProperty("fechaNacimiento")){
                // fechaNacimiento arrives as text and is parsed as a long, with its unit and epoch
                // fixed by the service. A non-numeric value throws NumberFormatException, which
                // ends the copying at this point. The method then returns the object holding only
                // apellidos and correoElectronico, the fields read before it.
                respuesta.setFechaNacimiento(Long.parseLong(rs.getProperty("fechaNacimiento").toString()));
            }
            if (rs.hasProperty("genero")){
                respuesta.setGenero(rs.getProperty("genero").toString());
            }
            if (rs.hasProperty("idAfiliado")){
                // idAfiliado is parsed as an int, so the text 42 becomes 42. A value outside the
                // int range, or one with a decimal point, throws and leaves genero and the
                // remaining fields unset.
                respuesta.setIdAfiliado(Integer.parseInt(rs.getProperty("idAfiliado").toString()));
            }
            if (rs.hasProperty("nombreFotoAfiliado")){
                respuesta.setNombreFotoAfiliado(rs.getProperty("nombreFotoAfiliado").toString());
            }
            if (rs.hasProperty("nombres")){
                respuesta.setNombres(rs.getProperty("nombres").toString());
            }
            if (rs.hasProperty("perfilFacebook")){
                respuesta.setPerfilFacebook(rs.getProperty("perfilFacebook").toString());
            }

        } catch (Exception e) {
            // Every failure from the call onward is absorbed here. Callers can tell a failed save
            // only by a null result or by fields left unset.
            e.printStackTrace();
        }
        return respuesta;
    }



    /**
     * Looks up an affiliate by the value sent as perfil and returns an AfiliadoTO that is never
     * null. When the service sends no object, or anything fails, the caller gets the unfilled
     * object created on the first line, or one filled up to the field that failed. Callers must
     * inspect fields such as idAfiliado to tell a match from no match.
     */
    public AfiliadoTO consultarAfiliadoPorPerfilFacebook(String idFacebook){
        AfiliadoTO respuesta = new AfiliadoTO();

        String METHOD_NAME = "consultarAfiliadoPorPerfilFacebook";
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        // key goes first and the lookup value follows as perfil. The property names form the XML
        // element names the service reads, so renaming either one changes the request the service
        // receives.
        request.addProperty("key", KEY_APP_WS);

        request.addProperty("perfil",idFacebook);


        // A plain envelope without implicitTypes or base64 marshalling. Only simple string
        // parameters are sent, so none of the complex-type settings used by guardarUsuario are
        // applied.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = false;

        envelope.setOutputSoapObject(request);


        HttpTransportSE transporte = new HttpTransportSE(URL);

        try {
            transporte.call(SOAP_ACTION, envelope);
            // A null response stands for no matching affiliate. This check keeps the empty DTO
            // instead of letting hasProperty throw.
            SoapObject rs=(SoapObject)envelope.getResponse();
            if(rs != null){
                if (rs.hasProperty("apellidos")){
                    respuesta.setApellidos(rs.getProperty("apellidos").toString());
                }
                if (rs.hasProperty("correoElectronico")){
                    respuesta.setCorreoElectronico(rs.getProperty("correoElectronico").toString());
                }
                if (rs.hasProperty("fechaNacimiento")){
                    // A birth date that fails to parse ends the copy early. Properties that come
                    // later in this sequence, such as idAfiliado, nombres and genero, stay unset,
                    // while the earlier ones are kept in the returned object.
                    respuesta.setFechaNacimiento(Long.parseLong(rs.getProperty("fechaNacimiento").toString()));
                }

                if (rs.hasProperty("idAfiliado")){
                    respuesta.setIdAfiliado(Integer.parseInt(rs.getProperty("idAfiliado").toString()));
                }
                if (rs.hasProperty("nombreFotoAfiliado")){
                    respuesta.setNombreFotoAfiliado(rs.getProperty("nombreFotoAfiliado").toString());
                }
                if (rs.hasProperty("nombres")){
                    respuesta.setNombres(rs.getProperty("nombres").toString());
                }
                if (rs.hasProperty("perfilFacebook")){
                    respuesta.setPerfilFacebook(rs.getProperty("perfilFacebook").toString());
                }
                if (rs.hasProperty("genero")){
                    respuesta.setGenero(rs.getProperty("genero").toString());
                }
            }
        } catch (Exception e) {
            // The exception is only printed, and respuesta keeps its non-null value, so a network
            // failure looks to the caller the same as an affiliate who was not found.
            e.printStackTrace();
        }

        return respuesta;
    }

    /**
     * Performs the same lookup as consultarAfiliadoPorPerfilFacebook, but keyed by correo, and
     * handles failure differently. Any exception makes the result null, while a reply with no
     * object still returns the empty AfiliadoTO. Callers therefore see null for a failed call, an
     * unfilled object for no match, and a filled object for a match.
     */
    public AfiliadoTO consultarAfiliadoPorCorreo(String correo){
        AfiliadoTO respuesta = new AfiliadoTO();

        String METHOD_NAME = "consultarAfiliadoPorCorreo";
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty("key", KEY_APP_WS);

        // The address is sent exactly as given. Nothing here trims it or changes its case, so any
        // normalisation depends on the caller or the service.
        request.addProperty("correo",correo);


        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = false;

        envelope.setOutputSoapObject(request);


        HttpTransportSE transporte = new HttpTransportSE(URL);

        try {
            transporte.call(SOAP_ACTION, envelope);
            SoapObject rs=(SoapObject)envelope.getResponse();
            // A null reply skips all copying and returns the empty object built on the first line,
            // which is how this method reports no match.
            if(rs != null){
                if (rs.hasProperty("apellidos")){
                    respuesta.setApellidos(rs.getProperty("apellidos").toString());
                }
                if (rs.hasProperty("correoElectronico")){
                    respuesta.setCorreoElectronico(rs.getProperty("correoElectronico").toString());
                }
                if (rs.hasProperty("fechaNacimiento")){
                    respuesta.setFechaNacimiento(Long.parseLong(rs.getProperty("fechaNacimiento").toString()));
                }

                if (rs.hasProperty("idAfiliado")){
                    respuesta.setIdAfiliado(Integer.parseInt(rs.getProperty("idAfiliado").toString()));
                }
                if (rs.hasProperty("nombreFotoAfiliado")){
                    respuesta.setNombreFotoAfiliado(rs.getProperty("nombreFotoAfiliado").toString());
                }
                if (rs.hasProperty("nombres")){
                    respuesta.setNombres(rs.getProperty("nombres").toString());
                }
                if (rs.hasProperty("perfilFacebook")){
                    respuesta.setPerfilFacebook(rs.getProperty("perfilFacebook").toString());
                }
                if (rs.hasProperty("genero")){
                    respuesta.setGenero(rs.getProperty("genero").toString());
                }
            }
        } catch (Exception e) {
            // Discards the partly filled object, so any exception returns null. This includes a
            // NumberFormatException on fechaNacimiento after apellidos and correoElectronico have
            // already been copied.
            respuesta = null;
            e.printStackTrace();
        }

        return respuesta;
    }


    /**
     * Fetches the database version rows from listarVersionamiento and maps each one to a
     * VersionamientoBDTO. Properties are read by position and not by name, so the service must
     * keep the order of its elements. The response is cast straight to a Vector with no
     * single-object branch, and whatever the cast does not accept ends in the catch with the list
     * still empty.
     */
    public List<VersionamientoBDTO> listaVersionamientoBD(){
        List<VersionamientoBDTO> listaRespuesta = new ArrayList<>();
        String METHOD_NAME = "listarVersionamiento";
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty("key", KEY_APP_WS);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = false;
        envelope.setOutputSoapObject(request);
        HttpTransportSE transporte = new HttpTransportSE(URL);
        try {
            transporte.call(SOAP_ACTION, envelope);
            // The generic cast is unchecked. It only confirms that the object is a Vector, so each
            // element is checked as a SoapObject only when the loop takes it out.
            Vector<SoapObject> rs=(Vector<SoapObject>)envelope.getResponse();
            if(rs!=null){
                for (SoapObject cs : rs) {
                    VersionamientoBDTO versionamientoBDTO = new VersionamientoBDTO();
                    // Reads by position: index 0 is copied as the date text, 1 as the module
                    // number and 2 as the version number. A row with fewer than three properties
                    // throws an index error, which the catch turns into a list holding only the
                    // rows before it.
                    versionamientoBDTO.setFechaVersionamientoBD(cs.getProperty(0).toString());
                    // Example: a row whose second and third properties are 3 and 12 becomes
                    // moduloVersionamientoBD 3 and versionVersionamientoBD 12. Text that is not a
                    // whole number stops the loop at that row.
                    versionamientoBDTO.setModuloVersionamientoBD(Integer.parseInt(cs.getProperty(1).toString()));
                    versionamientoBDTO.setVersionVersionamientoBD(Integer.parseInt(cs.getProperty(2).toString()));
                    listaRespuesta.add(versionamientoBDTO);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listaRespuesta;
    }



    /**
     * Downloads the active beacons from listarBeaconsActivos and maps every row's named properties
     * into a BeaconTO. Properties that are absent leave the DTO's own defaults. Ids, distance,
     * major and minor are parsed into Integer, while the dates, the MAC address and the UUID stay
     * text. The first value that fails to parse ends processing, and the beacons collected so far
     * are returned.
     */
    public List<BeaconTO> listaBeacon(){
        List<BeaconTO> listaRespuesta = new ArrayList<>();
        String METHOD_NAME = "listarBeaconsActivos";
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty("key", KEY_APP_WS);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = false;
        envelope.setOutputSoapObject(request);
        HttpTransportSE transporte = new HttpTransportSE(URL);
        try {
            transporte.call(SOAP_ACTION, envelope);
            // A single result arrives as a SoapObject, several as a Vector
            if (envelope.getResponse() instanceof SoapObject) {
                // getResponse is read a second time for the cast. It returns the body already
                // parsed by the call, so the instanceof test and the cast see the same object.
                SoapObject cs = (SoapObject)envelope.getResponse();
                BeaconTO beacon = new BeaconTO();

                if (cs.hasProperty("beaconId")){
                    // new Integer(String) parses decimal text the same way Integer.parseInt does,
                    // so 17 becomes 17. A non-numeric or empty value throws NumberFormatException
                    // into the outer catch.
                    beacon.setBeaconId(new Integer(cs.getProperty("beaconId").toString()));
                }
                if (cs.hasProperty("descripcionPromocion")){
                    // A lone dash is treated as no text and stored as an empty string, so screens
                    // can test for emptiness alone. For example, a dash becomes an empty string,
                    // while any other text, even a dash followed by words, is kept unchanged.
                    if(cs.getProperty("descripcionPromocion").toString().equals("-")){
                        beacon.setDescripcionPromocion("");
                    }else {
                        beacon.setDescripcionPromocion(cs.getProperty("descripcionPromocion").toString());
                    }
                }
                if (cs.hasProperty("distanciaBeacon")){
                    beacon.setDistanciaBeacon(new Integer(cs.getProperty("distanciaBeacon").toString()));
                }
                if (cs.hasProperty("fechaFinalPromocion")){
                    // The start and end dates of the promotion are kept exactly as the text the
                    // service sent. Nothing here parses or compares them, unlike the long dates in
                    // the company, store and product lists.
                    beacon.setFechaFinalPromocion(cs.getProperty("fechaFinalPromocion").toString());
                }

                if (cs.hasProperty("fechaInicialPromocion")){
                    beacon.setFechaInicialPromocion(cs.getProperty("fechaInicialPromocion").toString());
                }
                if (cs.hasProperty("fotoPromocion")){
                    beacon.setFotoPromocion(cs.getProperty("fotoPromocion").toString());
                }
                if (cs.hasProperty("idEmpresa")){
                    beacon.setIdEmpresa(new Integer(cs.getProperty("idEmpresa").toString()));
                }
                if (cs.hasProperty("idLocal")){
                    beacon.setIdLocal(new Integer(cs.getProperty("idLocal").toString()));
                }
                if (cs.hasProperty("idPromocion")){
                    beacon.setIdPromocion(new Integer(cs.getProperty("idPromocion").toString()));
                }
                if (cs.hasProperty("macBeacon")){
                    beacon.setMacBeacon(cs.getProperty("macBeacon").toString());
                }
                if (cs.hasProperty("majorBeacon")){
                    // major and minor are parsed into Integer like the other numeric fields. A
                    // value that cannot be parsed drops this beacon and every later one from the
                    // result.
                    beacon.setMajorBeacon(new Integer(cs.getProperty("majorBeacon").toString()));
                }
                if (cs.hasProperty("minorBeacon")){
                    beacon.setMinorBeacon(new Integer(cs.getProperty("minorBeacon").toString()));
                }
                if (cs.hasProperty("nombreBeacon")){
                    beacon.setNombreBeacon(cs.getProperty("nombreBeacon").toString());
                }
                if (cs.hasProperty("nombreEmpresa")){
                    beacon.setNombreEmpresa(cs.getProperty("nombreEmpresa").toString());
                }
                if (cs.hasProperty("nombreLocal")){
                    beacon.setNombreLocal(cs.getProperty("nombreLocal").toString());
                }
                if (cs.hasProperty("observacionBeacon")){
                    beacon.setObservacionBeacon(cs.getProperty("observacionBeacon").toString());
                }
                if (cs.hasProperty("textoDestacado")){
                    // Same dash rule as descripcionPromocion: a single dash becomes an empty
                    // string and any other text is kept. tituloPromocion below is copied as sent,
                    // with no dash handling.
                    if(cs.getProperty("textoDestacado").toString().equals("-")){
                        beacon.setTextoDestacado("");
                    }else{
                        beacon.setTextoDestacado(cs.getProperty("textoDestacado").toString());
                    }
                }
                if (cs.hasProperty("tituloPromocion")){
                    beacon.setTituloPromocion(cs.getProperty("tituloPromocion").toString());
                }
                if (cs.hasProperty("uuidBeacon")){
                    beacon.setUuidBeacon(cs.getProperty("uuidBeacon").toString());
                }

                // A single-object reply yields a list with exactly one beacon, so callers handle
                // both reply shapes through the same list type.
                listaRespuesta.add(beacon);

            }else{
                // Several rows: each element of the Vector is mapped exactly like the
                // single-object branch above. A change to the field mapping has to be made in both
                // branches to keep them in step.
                Vector<SoapObject> rs=(Vector<SoapObject>)envelope.getResponse();
                // A null Vector, the result of a body with no rows, leaves the list empty instead
                // of throwing.
                if(rs!=null){
                    for (SoapObject cs : rs) {
                        BeaconTO beacon = new BeaconTO();
                        if (cs.hasProperty("beaconId")){
                            beacon.setBeaconId(new Integer(cs.getProperty("beaconId").toString()));
                        }
                        if (cs.hasProperty("descripcionPromocion")){
                            if(cs.getProperty("descripcionPromocion").toString().equals("-")){
                                beacon.setDescripcionPromocion("");
                            }else {
                                beacon.setDescripcionPromocion(cs.getProperty("descripcionPromocion").toString());
                            }
                        }
                        if (cs.hasProperty("distanciaBeacon")){
                            beacon.setDistanciaBeacon(new Integer(cs.getProperty("distanciaBeacon").toString()));
                        }
                        if (cs.hasProperty("fechaFinalPromocion")){
                            beacon.setFechaFinalPromocion(cs.getProperty("fechaFinalPromocion").toString());
                        }

                        if (cs.hasProperty("fechaInicialPromocion")){
                            beacon.setFechaInicialPromocion(cs.getProperty("fechaInicialPromocion").toString());
                        }
                        if (cs.hasProperty("fotoPromocion")){
                            beacon.setFotoPromocion(cs.getProperty("fotoPromocion").toString());
                        }
                        if (cs.hasProperty("idEmpresa")){
                            beacon.setIdEmpresa(new Integer(cs.getProperty("idEmpresa").toString()));
                        }
                        if (cs.hasProperty("idLocal")){
                            beacon.setIdLocal(new Integer(cs.getProperty("idLocal").toString()));
                        }
                        if (cs.hasProperty("idPromocion")){
                            beacon.setIdPromocion(new Integer(cs.getProperty("idPromocion").toString()));
                        }
                        if (cs.hasProperty("macBeacon")){
                            beacon.setMacBeacon(cs.getProperty("macBeacon").toString());
                        }
                        if (cs.hasProperty("majorBeacon")){
                            beacon.setMajorBeacon(new Integer(cs.getProperty("majorBeacon").toString()));
                        }
                        if (cs.hasProperty("minorBeacon")){
                            beacon.setMinorBeacon(new Integer(cs.getProperty("minorBeacon").toString()));
                        }
                        if (cs.hasProperty("nombreBeacon")){
                            beacon.setNombreBeacon(cs.getProperty("nombreBeacon").toString());
                        }
                        if (cs.hasProperty("nombreEmpresa")){
                            beacon.setNombreEmpresa(cs.getProperty("nombreEmpresa").toString());
                        }
                        if (cs.hasProperty("nombreLocal")){
                            beacon.setNombreLocal(cs.getProperty("nombreLocal").toString());
                        }
                        if (cs.hasProperty("observacionBeacon")){
                            beacon.setObservacionBeacon(cs.getProperty("observacionBeacon").toString());
                        }
                        if (cs.hasProperty("textoDestacado")){
                            if(cs.getProperty("textoDestacado").toString().equals("-")){
                                beacon.setTextoDestacado("");
                            }else{
                                beacon.setTextoDestacado(cs.getProperty("textoDestacado").toString());
                            }
                        }
                        if (cs.hasProperty("tituloPromocion")){
                            beacon.setTituloPromocion(cs.getProperty("tituloPromocion").toString());
                        }
                        if (cs.hasProperty("uuidBeacon")){
                            beacon.setUuidBeacon(cs.getProperty("uuidBeacon").toString());
                        }

                        // Beacons are appended in the order the service sent them. The list is not
                        // de-duplicated by beaconId or by UUID, major and minor.
                        listaRespuesta.add(beacon);
                    }
                }
            }


        } catch (Exception e) {
            // In both branches, any exception leaves listaRespuesta holding the beacons completed
            // before it. For example, if the third of five rows has a non-numeric beaconId, two
            // beacons are returned and no error reaches the caller.
            e.printStackTrace();
        }
        return listaRespuesta;
    }




    /**
     * Retrieves companies from listarEmpresaCompleto, with each company's current promotion fields
     * and rating counters flattened into one EmpresaTO. It follows the same
     * single-object-or-Vector pattern as listaBeacon, and returns the same partial list when a
     * value fails to parse. promocionFechaInicioEmpresa and promocionFechaFinEmpresa are parsed as
     * long, while idPromocionEmpresa stays a string.
     */
    public List<EmpresaTO> listaEmpresaCompleto(){
        List<EmpresaTO> listaRespuesta = new ArrayList<>();
        String METHOD_NAME = "listarEmpresaCompleto";
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty("key", KEY_APP_WS);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = false;
        envelope.setOutputSoapObject(request);
        HttpTransportSE transporte = new HttpTransportSE(URL);
        try {
            transporte.call(SOAP_ACTION, envelope);

            if (envelope.getResponse() instanceof SoapObject) {
                SoapObject cs = (SoapObject)envelope.getResponse();
                EmpresaTO empresa = new EmpresaTO();
                if (cs.hasProperty("descripcionEmpresa")){
                    if(cs.getProperty("descripcionEmpresa").toString().equals("-")){
                        empresa.setDescripcionEmpresa("-");
                    }else {
                        empresa.setDescripcionEmpresa(cs.getProperty("descripcionEmpresa").toString());
                    }
                }
                if (cs.hasProperty("empresaId")){
                    empresa.setEmpresaId(Integer.parseInt(cs.getProperty("empresaId").toString()));
                }
                if (cs.hasProperty("imagenEmpresa")){
                    // A dash for the image is stored as an empty string, so code reading
                    // imagenEmpresa only needs to test whether it is empty. urlEmpresa below
                    // follows the same rule.
                    if(cs.getProperty("imagenEmpresa").toString().equals("-")){
                        empresa.setImagenEmpresa("");
                    }else {
                        empresa.setImagenEmpresa(cs.getProperty("imagenEmpresa").toString());
                    }
                }
                if (cs.hasProperty("marcaEmpresa")){
                    empresa.setMarcaEmpresa(cs.getProperty("marcaEmpresa").toString());
                }
                if (cs.hasProperty("nitEmpresa")){
                    empresa.setNitEmpresa(cs.getProperty("nitEmpresa").toString());
                }
                if (cs.hasProperty("razonSocialEmpresa")){
                    empresa.setRazonSocialEmpresa(cs.getProperty("razonSocialEmpresa").toString());
                }
                if (cs.hasProperty("urlEmpresa")){
                    if(cs.getProperty("urlEmpresa").toString().equals("-")){
                        empresa.setUrlEmpresa("");
                    }else {
                        empresa.setUrlEmpresa(cs.getProperty("urlEmpresa").toString());
                    }
                }
                if (cs.hasProperty("idPromocionEmpresa")){
                    // The promotion id is kept as text, so no parsing can fail on it. A company
                    // without a promotion simply lacks this property and keeps the DTO's default.
                    empresa.setIdPromocionEmpresa(cs.getProperty("idPromocionEmpresa").toString());
                }
                if (cs.hasProperty("promocionTituloEmpresa")){
                    empresa.setPromocionTituloEmpresa(cs.getProperty("promocionTituloEmpresa").toString());
                }
                if (cs.hasProperty("promocionDescripcionEmpresa")){
                    empresa.setPromocionDescripcionEmpresa(cs.getProperty("promocionDescripcionEmpresa").toString());
                }
                if (cs.hasProperty("promocionFechaInicioEmpresa")){
                    // Promotion dates are parsed as long. A value that is not numeric, an empty
                    // string for instance, raises NumberFormatException, and the list stops at the
                    // previous company.
                    empresa.setPromocionFechaInicioEmpresa(Long.parseLong(cs.getProperty("promocionFechaInicioEmpresa").toString()));
                }
                if (cs.hasProperty("promocionFechaFinEmpresa")){
                    empresa.setPromocionFechaFinEmpresa(Long.parseLong(cs.getProperty("promocionFechaFinEmpresa").toString()));
                }
                if (cs.hasProperty("promocionCumpleEmpresa")){
                    empresa.setPromocionCumpleEmpresa(cs.getProperty("promocionCumpleEmpresa").toString());
                }
                if (cs.hasProperty("promocionRedimibleEmpresa")){
                    empresa.setPromocionRedimibleEmpresa(cs.getProperty("promocionRedimibleEmpresa").toString());
                }
                if (cs.hasProperty("promocionImagenEmpresa")){
                    empresa.setPromocionImagenEmpresa(cs.getProperty("promocionImagenEmpresa").toString());
                }
                if (cs.hasProperty("promocionUrlEmpresa")){
                    empresa.setPromocionUrlEmpresa(cs.getProperty("promocionUrlEmpresa").toString());
                }
                if (cs.hasProperty("promocionTextoDestacadoEmpresa")){
                    empresa.setPromocionTextoDestacadoEmpresa(cs.getProperty("promocionTextoDestacadoEmpresa").toString());
                }

                if (cs.hasProperty("calificacion")){
                    // calificacion and countCalificacion are stored as two separate ints, and no
                    // average is computed here. For example, 14 and 4 are kept exactly as they
                    // arrive, and any ratio is left to the code that reads them.
                    empresa.setCalificacion(Integer.parseInt(cs.getProperty("calificacion").toString()));
                }
                if (cs.hasProperty("countCalificacion")){
                    empresa.setCountCalificacion(Integer.parseInt(cs.getProperty("countCalificacion").toString()));
                }

                listaRespuesta.add(empresa);
            }else{
                // Vector branch with the same field-by-field mapping as the single-object case. A
                // null Vector returns the empty list.
                Vector<SoapObject> rs=(Vector<SoapObject>)envelope.getResponse();
                if(rs!=null){
                    for (SoapObject cs : rs) {
                        EmpresaTO empresa = new EmpresaTO();
                        if (cs.hasProperty("descripcionEmpresa")){
                            if(cs.getProperty("descripcionEmpresa").toString().equals("-")){
                                empresa.setDescripcionEmpresa("-");
                            }else {
                                empresa.setDescripcionEmpresa(cs.getProperty("descripcionEmpresa").toString());
                            }
                        }
                        if (cs.hasProperty("empresaId")){
                            empresa.setEmpresaId(Integer.parseInt(cs.getProperty("empresaId").toString()));
                        }
                        if (cs.hasProperty("imagenEmpresa")){
                            if(cs.getProperty("imagenEmpresa").toString().equals("-")){
                                empresa.setImagenEmpresa("");
                            }else {
                                empresa.setImagenEmpresa(cs.getProperty("imagenEmpresa").toString());
                            }
                        }
                        if (cs.hasProperty("marcaEmpresa")){
                            empresa.setMarcaEmpresa(cs.getProperty("marcaEmpresa").toString());
                        }
                        if (cs.hasProperty("nitEmpresa")){
                            empresa.setNitEmpresa(cs.getProperty("nitEmpresa").toString());
                        }
                        if (cs.hasProperty("razonSocialEmpresa")){
                            empresa.setRazonSocialEmpresa(cs.getProperty("razonSocialEmpresa").toString());
                        }
                        if (cs.hasProperty("urlEmpresa")){
                            if(cs.getProperty("urlEmpresa").toString().equals("-")){
                                empresa.setUrlEmpresa("");
                            }else {
                                empresa.setUrlEmpresa(cs.getProperty("urlEmpresa").toString());
                            }
                        }
                        if (cs.hasProperty("idPromocionEmpresa")){
                            empresa.setIdPromocionEmpresa(cs.getProperty("idPromocionEmpresa").toString());
                        }
                        if (cs.hasProperty("promocionTituloEmpresa")){
                            empresa.setPromocionTituloEmpresa(cs.getProperty("promocionTituloEmpresa").toString());
                        }
                        if (cs.hasProperty("promocionDescripcionEmpresa")){
                            empresa.setPromocionDescripcionEmpresa(cs.getProperty("promocionDescripcionEmpresa").toString());
                        }
                        if (cs.hasProperty("promocionFechaInicioEmpresa")){
                            empresa.setPromocionFechaInicioEmpresa(Long.parseLong(cs.getProperty("promocionFechaInicioEmpresa").toString()));
                        }
                        if (cs.hasProperty("promocionFechaFinEmpresa")){
                            empresa.setPromocionFechaFinEmpresa(Long.parseLong(cs.getProperty("promocionFechaFinEmpresa").toString()));
                        }
                        if (cs.hasProperty("promocionCumpleEmpresa")){
                            empresa.setPromocionCumpleEmpresa(cs.getProperty("promocionCumpleEmpresa").toString());
                        }
                        if (cs.hasProperty("promocionRedimibleEmpresa")){
                            empresa.setPromocionRedimibleEmpresa(cs.getProperty("promocionRedimibleEmpresa").toString());
                        }
                        if (cs.hasProperty("promocionImagenEmpresa")){
                            empresa.setPromocionImagenEmpresa(cs.getProperty("promocionImagenEmpresa").toString());
                        }
                        if (cs.hasProperty("promocionUrlEmpresa")){
                            empresa.setPromocionUrlEmpresa(cs.getProperty("promocionUrlEmpresa").toString());
                        }
                        if (cs.hasProperty("promocionTextoDestacadoEmpresa")){
                            empresa.setPromocionTextoDestacadoEmpresa(cs.getProperty("promocionTextoDestacadoEmpresa").toString());
                        }
                        if (cs.hasProperty("calificacion")){
                            empresa.setCalificacion(Integer.parseInt(cs.getProperty("calificacion").toString()));
                        }
                        if (cs.hasProperty("countCalificacion")){
                            empresa.setCountCalificacion(Integer.parseInt(cs.getProperty("countCalificacion").toString()));
                        }

                        listaRespuesta.add(empresa);
                    }
                }
            }


        } catch (Exception e) {
            // Parse or transport failures are only printed here. The companies added before the
            // failure are still returned as a normal result.
            e.printStackTrace();
        }
        return listaRespuesta;
    }


    /**
     * Lists categories from listarCategoriasCompleto. Each row carries the local* properties
     * (name, description, address, phone, coordinates, image) and the company id next to the
     * category's own fields. It uses the same single-or-many reply handling as the other list
     * methods. Latitude and longitude are parsed as double here, whereas listaLocalCompleto keeps
     * them as text.
     */
    public List<CategoriaTO> listaCategoriaCompleto(){
        List<CategoriaTO> listaRespuesta = new ArrayList<>();
        String METHOD_NAME = "listarCategoriasCompleto";
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty("key", KEY_APP_WS);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = false;
        envelope.setOutputSoapObject(request);
        HttpTransportSE transporte = new HttpTransportSE(URL);
        try {
            transporte.call(SOAP_ACTION, envelope);

            if (envelope.getResponse() instanceof SoapObject) {
                SoapObject cs = (SoapObject)envelope.getResponse();
                CategoriaTO categoria = new CategoriaTO();
                if (cs.hasProperty("categoriaId")){
                    categoria.setCategoriaId(Integer.parseInt(cs.getProperty("categoriaId").toString()));
                }
                if (cs.hasProperty("descripcionCategoria")){
                    // A dash in descripcionCategoria becomes an empty string. The other text
                    // properties of the category, including imagenCategoria, are copied as sent.
                    if(cs.getProperty("descripcionCategoria").toString().equals("-")){
                        categoria.setDescripcionCategoria("");
                    }else {
                        categoria.setDescripcionCategoria(cs.getProperty("descripcionCategoria").toString());
                    }
                }
                if (cs.hasProperty("imagenCategoria")){
                    categoria.setImagenCategoria(cs.getProperty("imagenCategoria").toString());
                }
                if (cs.hasProperty("nombreCategoria")){
                    categoria.setNombreCategoria(cs.getProperty("nombreCategoria").toString());
                }
                if (cs.hasProperty("localIdCategoria")){
                    // localIdCategoria is parsed as an int. A category row without it keeps the
                    // DTO's default, so callers should not assume every category is tied to a
                    // store id.
                    categoria.setLocalIdCategoria(Integer.parseInt(cs.getProperty("localIdCategoria").toString()));
                }
                if (cs.hasProperty("nombreLocalCategoria")){
                    categoria.setNombreLocalCategoria(cs.getProperty("nombreLocalCategoria").toString());
                }
                if (cs.hasProperty("descripcionLocalCategoria")){
                    categoria.setDescripcionLocalCategoria(cs.getProperty("descripcionLocalCategoria").toString());
                }
                if (cs.hasProperty("direccionLocalCategoria")){
                    categoria.setDireccionLocalCategoria(cs.getProperty("direccionLocalCategoria").toString());
                }
                if (cs.hasProperty("telefonoLocalCategoria")){
                    categoria.setTelefonoLocalCategoria(cs.getProperty("telefonoLocalCategoria").toString());
                }
                if (cs.hasProperty("latitudLocalCategoria")){
                    // Double.parseDouble accepts text such as 4.6097, and also exponent forms such
                    // as 1e3. A comma used as the decimal separator, as in 4,6, throws and ends
                    // the list at the previous category.
                    categoria.setLatitudLocalCategoria(Double.parseDouble(cs.getProperty("latitudLocalCategoria").toString()));
                }
                if (cs.hasProperty("longitudLocalCategoria")){
                    categoria.setLongitudLocalCategoria(Double.parseDouble(cs.getProperty("longitudLocalCategoria").toString()));
                }
                if (cs.hasProperty("imagenLocalCategoria")){
                    categoria.setImagenLocalCategoria(cs.getProperty("imagenLocalCategoria").toString());
                }
                if (cs.hasProperty("empresaIdCategoria")){
                    categoria.setEmpresaIdCategoria(Integer.parseInt(cs.getProperty("empresaIdCategoria").toString()));
                }
                listaRespuesta.add(categoria);

            }else{
                // Each element of the Vector goes through the same mapping as the single-object
                // branch above. A null Vector leaves the list empty.
                Vector<SoapObject> rs=(Vector<SoapObject>)envelope.getResponse();

                if(rs!=null){
                    for (SoapObject cs : rs) {
                        CategoriaTO categoria = new CategoriaTO();
                        if (cs.hasProperty("categoriaId")){
                            categoria.setCategoriaId(Integer.parseInt(cs.getProperty("categoriaId").toString()));
                        }
                        if (cs.hasProperty("descripcionCategoria")){
                            if(cs.getProperty("descripcionCategoria").toString().equals("-")){
                                categoria.setDescripcionCategoria("");
                            }else {
                                categoria.setDescripcionCategoria(cs.getProperty("descripcionCategoria").toString());
                            }
                        }
                        if (cs.hasProperty("imagenCategoria")){
                            categoria.setImagenCategoria(cs.getProperty("imagenCategoria").toString());
                        }
                        if (cs.hasProperty("nombreCategoria")){
                            categoria.setNombreCategoria(cs.getProperty("nombreCategoria").toString());
                        }
                        if (cs.hasProperty("localIdCategoria")){
                            categoria.setLocalIdCategoria(Integer.parseInt(cs.getProperty("localIdCategoria").toString()));
                        }
                        if (cs.hasProperty("nombreLocalCategoria")){
                            categoria.setNombreLocalCategoria(cs.getProperty("nombreLocalCategoria").toString());
                        }
                        if (cs.hasProperty("descripcionLocalCategoria")){
                            categoria.setDescripcionLocalCategoria(cs.getProperty("descripcionLocalCategoria").toString());
                        }
                        if (cs.hasProperty("direccionLocalCategoria")){
                            categoria.setDireccionLocalCategoria(cs.getProperty("direccionLocalCategoria").toString());
                        }
                        if (cs.hasProperty("telefonoLocalCategoria")){
                            categoria.setTelefonoLocalCategoria(cs.getProperty("telefonoLocalCategoria").toString());
                        }
                        if (cs.hasProperty("latitudLocalCategoria")){
                            categoria.setLatitudLocalCategoria(Double.parseDouble(cs.getProperty("latitudLocalCategoria").toString()));
                        }
                        if (cs.hasProperty("longitudLocalCategoria")){
                            categoria.setLongitudLocalCategoria(Double.parseDouble(cs.getProperty("longitudLocalCategoria").toString()));
                        }
                        if (cs.hasProperty("imagenLocalCategoria")){
                            categoria.setImagenLocalCategoria(cs.getProperty("imagenLocalCategoria").toString());
                        }
                        if (cs.hasProperty("empresaIdCategoria")){
                            categoria.setEmpresaIdCategoria(Integer.parseInt(cs.getProperty("empresaIdCategoria").toString()));
                        }


                        // Categories are added in the order they arrive. A category repeated once
                        // per store stays repeated, because nothing groups rows by categoriaId.
                        listaRespuesta.add(categoria);
                    }
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return listaRespuesta;
    }




    /**
     * Lists stores from listarLocalesCompleto, with their promotion, product and rating columns
     * flattened into each LocalTO. The reply is only handled as a Vector of rows, so there is no
     * single-object branch here. Coordinates are stored as strings and promotion dates as long,
     * and a parse failure returns the stores read up to that point.
     */
    public List<LocalTO> listaLocalCompleto(){
        List<LocalTO> listaRespuesta = new ArrayList<>();
        String METHOD_NAME = "listarLocalesCompleto";
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty("key", KEY_APP_WS);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = false;
        envelope.setOutputSoapObject(request);
        HttpTransportSE transporte = new HttpTransportSE(URL);
        try {
            transporte.call(SOAP_ACTION, envelope);
            Vector<SoapObject> rs=(Vector<SoapObject>)envelope.getResponse();
            if(rs!=null){
                for (SoapObject cs : rs) {
                    LocalTO local = new LocalTO();
                    if (cs.hasProperty("descripcionLocal")){
                        // A dash for the description, and for imagenLocal below, is stored as an
                        // empty string. Every other text is copied unchanged.
                        if(cs.getProperty("descripcionLocal").toString().equals("-")){
                            local.setDescripcion("");
                        }else{
                            local.setDescripcion(cs.getProperty("descripcionLocal").toString());
                        }
                    }
                    if (cs.hasProperty("direccionLocal")){
                        local.setDireccion(cs.getProperty("direccionLocal").toString());
                    }
                    if (cs.hasProperty("empresaId")){
                        local.setEmpresaId(Integer.parseInt(cs.getProperty("empresaId").toString()));
                    }
                    if (cs.hasProperty("imagenLocal")){
                        if(cs.getProperty("imagenLocal").toString().equals("-")){
                            local.setImagen("");
                        }else{
                            local.setImagen(cs.getProperty("imagenLocal").toString());
                        }
                    }
                    if (cs.hasProperty("latitudLocal")){
                        // latitudLocal and longitudLocal are copied as text without parsing, so a
                        // malformed coordinate cannot stop the list. Any conversion to numbers
                        // happens wherever the values are used.
                        local.setLatitud(cs.getProperty("latitudLocal").toString());
                    }
                    if (cs.hasProperty("localId")){
                        local.setIdLocal(Integer.parseInt(cs.getProperty("localId").toString()));
                    }
                    if (cs.hasProperty("longitudLocal")){
                        local.setLongitud(cs.getProperty("longitudLocal").toString());
                    }
                    if (cs.hasProperty("nombreEmpresa")){
                        local.setNombreEmpresa(cs.getProperty("nombreEmpresa").toString());
                    }
                    if (cs.hasProperty("nombreLocal")){
                        local.setNombre(cs.getProperty("nombreLocal").toString());
                    }
                    if (cs.hasProperty("telefonoLocal")){
                        local.setTelefono(cs.getProperty("telefonoLocal").toString());
                    }
                    if (cs.hasProperty("idPromocionLocal")){
                        local.setIdPromocionLocal(cs.getProperty("idPromocionLocal").toString());
                    }
                    if (cs.hasProperty("promocionTituloLocal")){
                        local.setPromocionTituloLocal(cs.getProperty("promocionTituloLocal").toString());
                    }
                    if (cs.hasProperty("promocionDescripcionLocal")){
                        local.setPromocionDescripcionLocal(cs.getProperty("promocionDescripcionLocal").toString());
                    }
                    if (cs.hasProperty("promocionFechaInicioLocal")){
                        // Promotion dates are parsed as long. A missing date leaves the default,
                        // but an empty or non-numeric one throws and ends the loop.
                        local.setPromocionFechaInicioLocal(Long.parseLong(cs.getProperty("promocionFechaInicioLocal").toString()));
                    }
                    if (cs.hasProperty("promocionFechaFinLocal")){
                        local.setPromocionFechaFinLocal(Long.parseLong(cs.getProperty("promocionFechaFinLocal").toString()));
                    }
                    if (cs.hasProperty("promocionCumpleLocal")){
                        local.setPromocionCumpleLocal(cs.getProperty("promocionCumpleLocal").toString());
                    }
                    if (cs.hasProperty("promocionRedimibleLocal")){
                        local.setPromocionRedimibleLocal(cs.getProperty("promocionRedimibleLocal").toString());
                    }
                    if (cs.hasProperty("promocionImagenLocal")){
                        local.setPromocionImagenLocal(cs.getProperty("promocionImagenLocal").toString());
                    }
                    if (cs.hasProperty("promocionUrlLocal")){
                        local.setPromocionUrlLocal(cs.getProperty("promocionUrlLocal").toString());
                    }
                    if (cs.hasProperty("promocionTextoDestacadoLocal")){
                        local.setPromocionTextoDestacadoLocal(cs.getProperty("promocionTextoDestacadoLocal").toString());
                    }
                    if (cs.hasProperty("idProductoLocal")){
                        // Product ids, like idPromocionLocal, are copied as strings. No parsing
                        // happens for them, and they cannot cause a NumberFormatException.
                        local.setIdProductoLocal(cs.getProperty("idProductoLocal").toString());
                    }
                    if (cs.hasProperty("productoNombreLocal")){
                        local.setProductoNombreLocal(cs.getProperty("productoNombreLocal").toString());
                    }
                    if (cs.hasProperty("productoObservacionLocal")){
                        local.setProductoObservacionLocal(cs.getProperty("productoObservacionLocal").toString());
                    }
                    if (cs.hasProperty("productoImagenLocal")){
                        local.setProductoImagenLocal(cs.getProperty("productoImagenLocal").toString());
                    }
                    if (cs.hasProperty("productoCodigoLocal")){
                        local.setProductoCodigoLocal(cs.getProperty("productoCodigoLocal").toString());
                    }
                    if (cs.hasProperty("idProductoEmpresaLocal")){
                        local.setIdProductoEmpresaLocal(cs.getProperty("idProductoEmpresaLocal").toString());
                    }
                    if (cs.hasProperty("nombreProductoEmpresaLocal")){
                        local.setNombreProductoEmpresaLocal(cs.getProperty("nombreProductoEmpresaLocal").toString());
                    }
                    // Property names and setters do not pair one to one here. sumCalificacion
                    // fills calificacion and countCalificacion fills contadorFavoritos, so new
                    // fields must follow this pairing and not the names alone.
                    if (cs.hasProperty("sumCalificacion")){
                        local.setCalificacion(Integer.parseInt(cs.getProperty("sumCalificacion").toString()));
                    }
                    if (cs.hasProperty("countCalificacion")){
                        local.setContadorFavoritos(Integer.parseInt(cs.getProperty("countCalificacion").toString()));
                    }
                    if (cs.hasProperty("calificacionPromo")){
                        // The promotion's own rating and count are parsed as ints, separately from
                        // the store's rating above. A non-integer value ends the list.
                        local.setCalificacionPromo(Integer.parseInt(cs.getProperty("calificacionPromo").toString()));
                    }
                    if (cs.hasProperty("countCalificacionPromo")){
                        local.setCountCalificacionPromo(Integer.parseInt(cs.getProperty("countCalificacionPromo").toString()));
                    }
                    listaRespuesta.add(local);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listaRespuesta;
    }

    /**
     * Lists products from listarProductosCompleto, each with its promotion columns, store id and
     * rating counters. Both reply shapes are handled. A dash in codigoProducto or
     * observacionProducto becomes an empty string. Promotion dates are parsed as long, and
     * idPromocionProducto stays text.
     */
    public List<ProductoTO> listaProductoCompleto(){
        List<ProductoTO> listaRespuesta = new ArrayList<>();
        String METHOD_NAME = "listarProductosCompleto";
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty("key", KEY_APP_WS);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = false;
        envelope.setOutputSoapObject(request);
        HttpTransportSE transporte = new HttpTransportSE(URL);
        try {
            transporte.call(SOAP_ACTION, envelope);
            if (envelope.getResponse() instanceof SoapObject) {
                SoapObject cs = (SoapObject)envelope.getResponse();
                ProductoTO producto = new ProductoTO();
                if (cs.hasProperty("codigoProducto")){
                    // A single dash as the product code is stored as an empty string.
                    // observacionProducto below follows the same rule, while nombreProducto and
                    // imagenProducto are copied as sent.
                    if(cs.getProperty("codigoProducto").toString().equals("-")){
                        producto.setCodigoProducto("");
                    }else{
                        producto.setCodigoProducto(cs.getProperty("codigoProducto").toString());
                    }
                }
                if (cs.hasProperty("empresaId")){
                    producto.setEmpresaId(Integer.parseInt(cs.getProperty("empresaId").toString()));
                }
                if (cs.hasProperty("imagenProducto")){
                    producto.setImagenProducto(cs.getProperty("imagenProducto").toString());
                }
                if (cs.hasProperty("nombreEmpresa")){
                    producto.setNombreEmpresa(cs.getProperty("nombreEmpresa").toString());
                }
                if (cs.hasProperty("nombreProducto")){
                    producto.setNombreProducto(cs.getProperty("nombreProducto").toString());
                }
                if (cs.hasProperty("observacionProducto")){
                    if(cs.getProperty("observacionProducto").toString().equals("-")){
                        producto.setObservacionProducto("");
                    }else{
                        producto.setObservacionProducto(cs.getProperty("observacionProducto").toString());
                    }
                }
                if (cs.hasProperty("productoId")){
                    producto.setProductoId(Integer.parseInt(cs.getProperty("productoId").toString()));

                }
                if (cs.hasProperty("idPromocionProducto")){
                    producto.setIdPromocionProducto(cs.getProperty("idPromocionProducto").toString());
                }
                if (cs.hasProperty("promocionTituloProducto")){
                    producto.setPromocionTituloProducto(cs.getProperty("promocionTituloProducto").toString());
                }
                if (cs.hasProperty("promocionDescripcionProducto")){
                    producto.setPromocionDescripcionProducto(cs.getProperty("promocionDescripcionProducto").toString());
                }
                if (cs.hasProperty("promocionFechaInicioProducto")){
                    // Promotion start and end dates are parsed as long. Text such as an empty
                    // string throws and leaves the list without this product.
                    producto.setPromocionFechaInicioProducto(Long.parseLong(cs.getProperty("promocionFechaInicioProducto").toString()));
                }
                if (cs.hasProperty("promocionFechaFinProducto")){
                    producto.setPromocionFechaFinProducto(Long.parseLong(cs.getProperty("promocionFechaFinProducto").toString()));
                }
                if (cs.hasProperty("promocionCumpleProducto")){
                    producto.setPromocionCumpleProducto(cs.getProperty("promocionCumpleProducto").toString());
                }
                if (cs.hasProperty("promocionRedimibleProducto")){
                    producto.setPromocionRedimibleProducto(cs.getProperty("promocionRedimibleProducto").toString());
                }
                if (cs.hasProperty("promocionImagenProducto")){
                    producto.setPromocionImagenProducto(cs.getProperty("promocionImagenProducto").toString());
                }
                if (cs.hasProperty("promocionUrlProducto")){
                    producto.setPromocionUrlProducto(cs.getProperty("promocionUrlProducto").toString());
                }
                if (cs.hasProperty("promocionTextoDestacadoProducto")){
                    producto.setPromocionTextoDestacadoProducto(cs.getProperty("promocionTextoDestacadoProducto").toString());
                }
                if (cs.hasProperty("idLocal")){
                    // idLocal is parsed as an int. A product row without it keeps the DTO's
                    // default store id.
                    producto.setIdLocal(Integer.parseInt(cs.getProperty("idLocal").toString()));
                }

                if (cs.hasProperty("calificacion")){
                    producto.setCalificacion(Integer.parseInt(cs.getProperty("calificacion").toString()));
                }
                if (cs.hasProperty("countCalificacion")){
                    producto.setCountCalificacion(Integer.parseInt(cs.getProperty("countCalificacion").toString()));
                }

                listaRespuesta.add(producto);

            }else{
                // The Vector branch repeats the single-object mapping field by field. Keep both in
                // step when a product property is added or renamed.
                Vector<SoapObject> rs=(Vector<SoapObject>)envelope.getResponse();

                if(rs!=null){
                    for (SoapObject cs : rs) {
                        ProductoTO producto = new ProductoTO();
                        if (cs.hasProperty("codigoProducto")){
                            if(cs.getProperty("codigoProducto").toString().equals("-")){
                                producto.setCodigoProducto("");
                            }else{
                                producto.setCodigoProducto(cs.getProperty("codigoProducto").toString());
                            }
                        }
                        if (cs.hasProperty("empresaId")){
                            producto.setEmpresaId(Integer.parseInt(cs.getProperty("empresaId").toString()));
                        }
                        if (cs.hasProperty("imagenProducto")){
                            producto.setImagenProducto(cs.getProperty("imagenProducto").toString());
                        }
                        if (cs.hasProperty("nombreEmpresa")){
                            producto.setNombreEmpresa(cs.getProperty("nombreEmpresa").toString());
                        }
                        if (cs.hasProperty("nombreProducto")){
                            producto.setNombreProducto(cs.getProperty("nombreProducto").toString());
                        }
                        if (cs.hasProperty("observacionProducto")){
                            if(cs.getProperty("observacionProducto").toString().equals("-")){
                                producto.setObservacionProducto("");
                            }else{
                                producto.setObservacionProducto(cs.getProperty("observacionProducto").toString());
                            }
                        }
                        if (cs.hasProperty("productoId")){
                            producto.setProductoId(Integer.parseInt(cs.getProperty("productoId").toString()));

                        }
                        if (cs.hasProperty("idPromocionProducto")){
                            producto.setIdPromocionProducto(cs.getProperty("idPromocionProducto").toString());
                        }
                        if (cs.hasProperty("promocionTituloProducto")){
                            producto.setPromocionTituloProducto(cs.getProperty("promocionTituloProducto").toString());
                        }
                        if (cs.hasProperty("promocionDescripcionProducto")){
                            producto.setPromocionDescripcionProducto(cs.getProperty("promocionDescripcionProducto").toString());
                        }
                        if (cs.hasProperty("promocionFechaInicioProducto")){
                            producto.setPromocionFechaInicioProducto(Long.parseLong(cs.getProperty("promocionFechaInicioProducto").toString()));
                        }
                        if (cs.hasProperty("promocionFechaFinProducto")){
                            producto.setPromocionFechaFinProducto(Long.parseLong(cs.getProperty("promocionFechaFinProducto").toString()));
                        }
                        if (cs.hasProperty("promocionCumpleProducto")){
                            producto.setPromocionCumpleProducto(cs.getProperty("promocionCumpleProducto").toString());
                        }
                        if (cs.hasProperty("promocionRedimibleProducto")){
                            producto.setPromocionRedimibleProducto(cs.getProperty("promocionRedimibleProducto").toString());
                        }
                        if (cs.hasProperty("promocionImagenProducto")){
                            producto.setPromocionImagenProducto(cs.getProperty("promocionImagenProducto").toString());
                        }
                        if (cs.hasProperty("promocionUrlProducto")){
                            producto.setPromocionUrlProducto(cs.getProperty("promocionUrlProducto").toString());
                        }
                        if (cs.hasProperty("promocionTextoDestacadoProducto")){
                            producto.setPromocionTextoDestacadoProducto(cs.getProperty("promocionTextoDestacadoProducto").toString());
                        }
                        if (cs.hasProperty("idLocal")){
                            producto.setIdLocal(Integer.parseInt(cs.getProperty("idLocal").toString()));
                        }
                        if (cs.hasProperty("calificacion")){
                            producto.setCalificacion(Integer.parseInt(cs.getProperty("calificacion").toString()));
                        }
                        if (cs.hasProperty("countCalificacion")){
                            producto.setCountCalificacion(Integer.parseInt(cs.getProperty("countCalificacion").toString()));
                        }
                        listaRespuesta.add(producto);
                    }
                }
            }


        } catch (Exception e) {
            // Failures are printed and the products already collected are returned. An empty list
            // can therefore mean either no products or a failure on the first row.
            e.printStackTrace();
        }
        return listaRespuesta;
    }

    /**
     * Lists all tags from listarTags. Each row is read by position: property 0 is parsed as the
     * tag id and property 1 is taken as its name. Both the single-object and Vector reply shapes
     * are handled. For example, a row holding 7 and Sports becomes tagId 7 with nombreTag Sports.
     */
    public List<TagTO> listaTag(){
        List<TagTO> listaTag = new ArrayList<>();
        String METHOD_NAME = "listarTags";
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty("key", KEY_APP_WS);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = false;
        envelope.setOutputSoapObject(request);
        HttpTransportSE transporte = new HttpTransportSE(URL);
        try {
            transporte.call(SOAP_ACTION, envelope);
            if (envelope.getResponse() instanceof SoapObject) {
                SoapObject cs = (SoapObject)envelope.getResponse();
                TagTO tag = new TagTO();
                // Reads by position, so the service must keep the id first and the name second. If
                // the order were swapped, parseInt would fail on the name text, and the catch
                // would return only the tags read before that row.
                tag.setTagId(Integer.parseInt(cs.getProperty(0).toString()));
                tag.setNombreTag(cs.getProperty(1).toString());
                listaTag.add(tag);
            }else{
                Vector<SoapObject> rs=(Vector<SoapObject>)envelope.getResponse();
                if(rs!=null){
                    for (SoapObject cs : rs) {
                        TagTO tag = new TagTO();
                        tag.setTagId(Integer.parseInt(cs.getProperty(0).toString()));
                        tag.setNombreTag(cs.getProperty(1).toString());
                        listaTag.add(tag);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return listaTag;
    }

    /**
     * Lists the links between stores and tags from listarTagsLocales. In each row, property 0 is
     * parsed as the store id and property 1 as the tag id. Every row becomes one LocalTagTO, so a
     * store with three tags arrives as three entries, and duplicate pairs are kept.
     */
    public List<LocalTagTO> listaTagLocal(){
        List<LocalTagTO> listaTagLocal = new ArrayList<>();
        String METHOD_NAME = "listarTagsLocales";
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty("key", KEY_APP_WS);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = false;
        envelope.setOutputSoapObject(request);
        HttpTransportSE transporte = new HttpTransportSE(URL);
        try {
            transporte.call(SOAP_ACTION, envelope);
            if (envelope.getResponse() instanceof SoapObject) {
                SoapObject cs = (SoapObject)envelope.getResponse();
                LocalTagTO tagLocal=new LocalTagTO();
                // The positional order matters: index 0 goes to idLocal and index 1 to idTag. If
                // the service swapped them, the values would parse without error but land in the
                // wrong fields.
                tagLocal.setIdLocal(Integer.parseInt(cs.getProperty(0).toString()));
                tagLocal.setIdTag(Integer.parseInt(cs.getProperty(1).toString()));
                listaTagLocal.add(tagLocal);
            }else{
                Vector<SoapObject> rs=(Vector<SoapObject>)envelope.getResponse();
                if(rs!=null){
                    for (SoapObject cs : rs) {
                        LocalTagTO tagLocal = new LocalTagTO();
                        tagLocal.setIdLocal(Integer.parseInt(cs.getProperty(0).toString()));
                        tagLocal.setIdTag(Integer.parseInt(cs.getProperty(1).toString()));
                        listaTagLocal.add(tagLocal);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return listaTagLocal;
    }

    /**
     * Lists the links between promotions and tags from listarTagsPromociones. In each row,
     * property 0 is parsed as the promotion id and property 1 as the tag id. A single link arrives
     * as one SoapObject and several as a Vector, and both become a list of PromocionTagTO.
     */
    public List<PromocionTagTO> listaTagPromocion(){
        List<PromocionTagTO> listaTagPromocion = new ArrayList<>();
        String METHOD_NAME = "listarTagsPromociones";
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty("key", KEY_APP_WS);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = false;
        envelope.setOutputSoapObject(request);
        HttpTransportSE transporte = new HttpTransportSE(URL);
        try {
            transporte.call(SOAP_ACTION, envelope);
            if (envelope.getResponse() instanceof SoapObject) {
                SoapObject cs = (SoapObject)envelope.getResponse();
                PromocionTagTO tagPromocion = new PromocionTagTO();
                // Index 0 fills idPromocion and index 1 fills idTag. A row with only one property
                // throws on the second read and ends the list.
                tagPromocion.setIdPromocion(Integer.parseInt(cs.getProperty(0).toString()));
                tagPromocion.setIdTag(Integer.parseInt(cs.getProperty(1).toString()));
                listaTagPromocion.add(tagPromocion);

            }else{
                Vector<SoapObject> rs=(Vector<SoapObject>)envelope.getResponse();
                if(rs!=null){
                    for (SoapObject cs : rs) {
                        PromocionTagTO tagPromocion = new PromocionTagTO();
                        tagPromocion.setIdPromocion(Integer.parseInt(cs.getProperty(0).toString()));
                        tagPromocion.setIdTag(Integer.parseInt(cs.getProperty(1).toString()));
                        listaTagPromocion.add(tagPromocion);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return listaTagPromocion;
    }


    /**
     * Uploads beacon counts to guardarConteoBeacon, and returns true only when the service answers
     * with the text OK in any letter case. Each ConteoBeaconTO is added as its own conteoBeacons
     * property, so the list becomes a repeated element. An empty list sends only the key. Failures
     * during the call or while reading the reply are printed and reported as false, and a null
     * list throws NullPointerException from the loop before any request is sent.
     */
    public boolean guardarConteoBeacon(List<ConteoBeaconTO> listaConteo) throws Exception{
        String METHOD_NAME = "guardarConteoBeacon";
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty("key", KEY_APP_WS);

        // The repeated elements follow the list order, and each object is added as it is, with no
        // copying or validation here.
        for (ConteoBeaconTO o:listaConteo) {
            request.addProperty("conteoBeacons",o);
        }

        boolean respuesta=false;
        SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = false;
        envelope.setOutputSoapObject(request);
        HttpTransportSE transporte = new HttpTransportSE(URL);
        try {
            transporte.call(SOAP_ACTION, envelope);
            // The reply must be a SoapPrimitive. Any other shape fails the cast and gives false.
            // toUpperCase makes ok, Ok and OK all count as success, while OK with a space before
            // it or a period after it does not.
            SoapPrimitive resultado_xml = (SoapPrimitive)envelope.getResponse();
            String data = resultado_xml.toString();
            if (data.toUpperCase().equals("OK")){
                respuesta = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return respuesta;
    }

    /**
     * Stores which stores an affiliate likes, through guardarGustosLocalAfiliado. It sends the
     * affiliate id followed by one locales element per LocalTO, and uses the same OK check as
     * guardarConteoBeacon. An empty list still sends the affiliate id, and a null list throws
     * before the request.
     */
    public boolean guardarGustosLocalAfiliado(List<LocalTO> localTOs, int idAfiliado) throws Exception{
        String METHOD_NAME = "guardarGustosLocalAfiliado";
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty("key", KEY_APP_WS);
        // afiliadoId is sent as an int property before the stores. Its position ahead of the
        // repeated locales elements is fixed by the order of these addProperty calls.
        request.addProperty("afiliadoId",idAfiliado);

        for (LocalTO o:localTOs) {
            request.addProperty("locales",o);
        }

        boolean respuesta=false;
        SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = false;
        envelope.setOutputSoapObject(request);
        HttpTransportSE transporte = new HttpTransportSE(URL);
        try {
            transporte.call(SOAP_ACTION, envelope);
            SoapPrimitive resultado_xml = (SoapPrimitive)envelope.getResponse();
            String data = resultado_xml.toString();
            // Only a primitive reply equal to OK, ignoring case, yields true. Every other text, a
            // non-primitive reply, or a failure leaves the result false.
            if (data.toUpperCase().equals("OK")){
                respuesta = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return respuesta;
    }

    /**
     * Same shape as guardarGustosLocalAfiliado, but for promotions. The affiliate id is sent
     * first, then one promociones element per PromocionTO, and the result is true only for an OK
     * reply in any letter case.
     */
    public boolean guardarGustosPromocionAfiliado(List<PromocionTO> promocionTOs, int idAfiliado) throws Exception{
        String METHOD_NAME = "guardarGustosPromocionAfiliado";
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty("key", KEY_APP_WS);
        request.addProperty("afiliadoId",idAfiliado);

        for (PromocionTO o:promocionTOs) {
            request.addProperty("promociones",o);
        }

        boolean respuesta=false;
        SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = false;
        envelope.setOutputSoapObject(request);
        HttpTransportSE transporte = new HttpTransportSE(URL);
        try {
            transporte.call(SOAP_ACTION, envelope);
            SoapPrimitive resultado_xml = (SoapPrimitive)envelope.getResponse();
            String data = resultado_xml.toString();
            // Success depends only on the reply text. Any exception, including a cast failure when
            // the service returns a structure, is printed and reported as false.
            if (data.toUpperCase().equals("OK")){
                respuesta = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return respuesta;
    }


    /**
     * Returns the stores linked to an affiliate by listarLocalesPorAfiliado. Only localId is
     * copied, so each LocalTO carries just its id and every other field keeps its default. A row
     * without localId still adds an entry, holding the default id.
     */
    public List<LocalTO> listarLocalesPorAfiliado(int idAfiliado){
        List<LocalTO> listaRespuesta = new ArrayList<>();
        String METHOD_NAME = "listarLocalesPorAfiliado";
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty("key", KEY_APP_WS);
        // The affiliate id is sent under the name afiliado as an int property.
        request.addProperty("afiliado",idAfiliado);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = false;
        envelope.setOutputSoapObject(request);
        HttpTransportSE transporte = new HttpTransportSE(URL);
        try {
            transporte.call(SOAP_ACTION, envelope);
            if (envelope.getResponse() instanceof SoapObject) {
                SoapObject cs = (SoapObject)envelope.getResponse();
                LocalTO local = new LocalTO();
                if (cs.hasProperty("localId")){
                    local.setIdLocal(Integer.parseInt(cs.getProperty("localId").toString()));
                }

                listaRespuesta.add(local);
            }else{
                Vector<SoapObject> rs=(Vector<SoapObject>)envelope.getResponse();
                if(rs!=null){
                    for (SoapObject cs : rs) {
                        LocalTO local = new LocalTO();
                        if (cs.hasProperty("localId")){
                            local.setIdLocal(Integer.parseInt(cs.getProperty("localId").toString()));
                        }
                        listaRespuesta.add(local);
                    }
                }
            }
        } catch (Exception e) {
            // On failure the stores read so far are returned. An affiliate with no stores and a
            // failed call both give an empty list.
            e.printStackTrace();
        }
        return listaRespuesta;
    }


    /**
     * Returns the promotions an affiliate has rated, from
     * listarPromocionesCalificacionPorAfiliado, keeping only idPromocion from each row. Both reply
     * shapes are handled. A row without the id still adds a PromocionTO holding its default id,
     * and a non-numeric id ends the list.
     */
    public List<PromocionTO> listarPromocionesCalificacionPorAfiliado(int idAfiliado){
        List<PromocionTO> listaRespuesta = new ArrayList<>();
        String METHOD_NAME = "listarPromocionesCalificacionPorAfiliado";
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty("key", KEY_APP_WS);
        request.addProperty("afiliado",idAfiliado);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = false;
        envelope.setOutputSoapObject(request);
        HttpTransportSE transporte = new HttpTransportSE(URL);
        try {
            transporte.call(SOAP_ACTION, envelope);
            if (envelope.getResponse() instanceof SoapObject) {
                SoapObject cs = (SoapObject)envelope.getResponse();
                PromocionTO promocion = new PromocionTO();
                if (cs.hasProperty("idPromocion")){
                    promocion.setPromocionId(Integer.parseInt(cs.getProperty("idPromocion").toString()));
                }

                listaRespuesta.add(promocion);
            }else{
                Vector<SoapObject> rs=(Vector<SoapObject>)envelope.getResponse();
                if(rs!=null){
                    for (SoapObject cs : rs) {
                        PromocionTO promocion = new PromocionTO();
                        if (cs.hasProperty("idPromocion")){
                            promocion.setPromocionId(Integer.parseInt(cs.getProperty("idPromocion").toString()));
                        }
                        listaRespuesta.add(promocion);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listaRespuesta;
    }


    /**
     * Lists every promotion from listarPromociones with its texts, dates, flags, image and rating
     * counters. Unlike the beacon list, textoDestacado and descripcionPromocion are copied without
     * turning a dash into an empty string. Both reply shapes are handled, and a parse failure
     * returns the promotions read so far.
     */
    public List<PromocionTO> listarPromociones(){
        List<PromocionTO> listaRespuesta = new ArrayList<>();
        String METHOD_NAME = "listarPromociones";
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty("key", KEY_APP_WS);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = false;
        envelope.setOutputSoapObject(request);
        HttpTransportSE transporte = new HttpTransportSE(URL);
        try {
            transporte.call(SOAP_ACTION, envelope);
            if (envelope.getResponse() instanceof SoapObject) {
                SoapObject cs = (SoapObject)envelope.getResponse();
                PromocionTO promocion = new PromocionTO();
                if (cs.hasProperty("idPromocion")){
                    promocion.setPromocionId(Integer.parseInt(cs.getProperty("idPromocion").toString()));
                }
                if (cs.hasProperty("tituloPromocion")){
                    promocion.setTituloPromocion(cs.getProperty("tituloPromocion").toString());
                }
                if (cs.hasProperty("descripcionPromocion")){
                    promocion.setDescripcionPromocion(cs.getProperty("descripcionPromocion").toString());
                }
                if (cs.hasProperty("fechaInicioPromocion")){
                    // Start and end dates stay text here. The birthday and redeemable flags are
                    // also copied as strings and are not converted to booleans.
                    promocion.setFechaInicioPromocion(cs.getProperty("fechaInicioPromocion").toString());
                }
                if (cs.hasProperty("fechaFinPromocion")){
                    promocion.setFechaFinPromocion(cs.getProperty("fechaFinPromocion").toString());
                }
                if (cs.hasProperty("cumpleanios")){
                    promocion.setCumpleaniosPromocion(cs.getProperty("cumpleanios").toString());
                }
                if (cs.hasProperty("redimibleVarias")){
                    promocion.setRedimibleVariasPromocion(cs.getProperty("redimibleVarias").toString());
                }
                if (cs.hasProperty("imagenPromocion")){
                    promocion.setImagenPromocion(cs.getProperty("imagenPromocion").toString());
                }
                if (cs.hasProperty("favorito")){
                    // favorito is parsed as an int. Its value meaning depends on the service, and
                    // no check here limits it to particular numbers.
                    promocion.setFavorito(Integer.parseInt(cs.getProperty("favorito").toString()));
                }
                if (cs.hasProperty("calificacion")){
                    promocion.setCalificacion(Integer.parseInt(cs.getProperty("calificacion").toString()));
                }
                if (cs.hasProperty("countCalificacion")){
                    // countCalificacion fills contadorFavoritos, the same pairing used in
                    // listaLocalCompleto, while calificacion goes to its own field.
                    promocion.setContadorFavoritos(Integer.parseInt(cs.getProperty("countCalificacion").toString()));
                }
                if (cs.hasProperty("textoDestacado")){
                    promocion.setTextoDestacado(cs.getProperty("textoDestacado").toString());
                }

                listaRespuesta.add(promocion);
            }else{
                // The Vector branch maps each row exactly like the single-object branch above. A
                // null Vector leaves the list empty.
                Vector<SoapObject> rs=(Vector<SoapObject>)envelope.getResponse();
                if(rs!=null){
                    for (SoapObject cs : rs) {
                        PromocionTO promocion = new PromocionTO();
                        if (cs.hasProperty("idPromocion")){
                            promocion.setPromocionId(Integer.parseInt(cs.getProperty("idPromocion").toString()));
                        }
                        if (cs.hasProperty("tituloPromocion")){
                            promocion.setTituloPromocion(cs.getProperty("tituloPromocion").toString());
                        }
                        if (cs.hasProperty("descripcionPromocion")){
                            promocion.setDescripcionPromocion(cs.getProperty("descripcionPromocion").toString());
                        }
                        if (cs.hasProperty("fechaInicioPromocion")){
                            promocion.setFechaInicioPromocion(cs.getProperty("fechaInicioPromocion").toString());
                        }
                        if (cs.hasProperty("fechaFinPromocion")){
                            promocion.setFechaFinPromocion(cs.getProperty("fechaFinPromocion").toString());
                        }
                        if (cs.hasProperty("cumpleanios")){
                            promocion.setCumpleaniosPromocion(cs.getProperty("cumpleanios").toString());
                        }
                        if (cs.hasProperty("redimibleVarias")){
                            promocion.setRedimibleVariasPromocion(cs.getProperty("redimibleVarias").toString());
                        }
                        if (cs.hasProperty("imagenPromocion")){
                            promocion.setImagenPromocion(cs.getProperty("imagenPromocion").toString());
                        }
                        if (cs.hasProperty("favorito")){
                            promocion.setFavorito(Integer.parseInt(cs.getProperty("favorito").toString()));
                        }
                        if (cs.hasProperty("calificacion")){
                            promocion.setCalificacion(Integer.parseInt(cs.getProperty("calificacion").toString()));
                        }
                        if (cs.hasProperty("countCalificacion")){
                            promocion.setContadorFavoritos(Integer.parseInt(cs.getProperty("countCalificacion").toString()));
                        }
                        if (cs.hasProperty("textoDestacado")){
                            promocion.setTextoDestacado(cs.getProperty("textoDestacado").toString());
                        }
                        listaRespuesta.add(promocion);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listaRespuesta;
    }


    /**
     * Saves an affiliate's favourite tags through guardarTagsPorAfiliado. Only tags whose
     * favoritoTag equals 1 are sent, joined into one comma-separated string of ids, together with
     * the affiliate as a complex element. Unlike the other methods it rethrows any exception after
     * printing it. It returns true once a SoapPrimitive reply arrives, whatever that reply's text.
     */
    public boolean guardarTagsUsuario(List<TagTO> tags, AfiliadoTO afiliadoTO)throws Exception{
        String METHOD_NAME = "guardarTagsPorAfiliado";
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        String tagsS = "";

        // Comma-separated ids of the favourite tags
        for (int i=0;i<tags.size();i++) {
            // Example: tags with ids 3, 5 and 8 and favoritoTag values 1, 0 and 1 give the string
            // 3,8. The comma is only added before the second and later ids, so there is no leading
            // or trailing comma. With no favourite tag the string stays empty and is still sent.
            if(tags.get(i).getFavoritoTag()==1){
                if(!tagsS.isEmpty()){
                    tagsS = tagsS + ",";
                }
                tagsS = tagsS + tags.get(i).getTagId();
            }
        }


        // The affiliate goes in as a complex element named afiliado, typed by its runtime class,
        // just as in guardarUsuario. A null afiliadoTO throws here, before any request is sent.
        PropertyInfo pi = new PropertyInfo();
        pi.setName("afiliado");
        pi.setValue(afiliadoTO);
        pi.setType(afiliadoTO.getClass());
        request.addProperty(pi);

        request.addProperty("key", KEY_APP_WS);
        // All selected tags travel in this one string property, not as repeated elements. The
        // service therefore receives something like 3,8 and has to split it itself.
        request.addProperty("tags",tagsS);


        // Same envelope settings as guardarUsuario: implicitTypes, the XSD encoding style and
        // base64 marshalling are all applied because a complex AfiliadoTO is part of the request.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = false;
        envelope.implicitTypes = true;
        envelope.encodingStyle = SoapEnvelope.XSD;

        MarshalBase64 md = new MarshalBase64();
        md.register(envelope);

        envelope.setOutputSoapObject(request);
        HttpTransportSE transporte = new HttpTransportSE(URL);
        try {
            transporte.call(SOAP_ACTION, envelope);
            // true is returned once the reply casts to SoapPrimitive. A reply of any other shape
            // throws ClassCastException, which the catch rethrows.
            SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // Rethrowing hands the failure to the caller after it is printed. Callers of this
            // method must therefore handle Exception, unlike the list methods, which answer
            // failures with empty or partial results.
            throw e;
        }
    }


    /**
     * Lists the tags stored for one affiliate by listarTagsPorAfiliado. Unlike listaTag, rows are
     * read by property name: idTag is parsed as the id and nombreTag is copied as the name. A row
     * missing either property still adds a TagTO with defaults. Both reply shapes are handled.
     */
    public List<TagTO> listarTagsPorAfiliado(int idAfiliado){
        List<TagTO> listaRespuesta = new ArrayList<>();
        String METHOD_NAME = "listarTagsPorAfiliado";
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty("key", KEY_APP_WS);
        // The parameter is called idAfiliado here, while listarLocalesPorAfiliado and
        // listarPromocionesCalificacionPorAfiliado send afiliado. Each name has to match what its
        // operation reads.
        request.addProperty("idAfiliado",idAfiliado);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = false;
        envelope.setOutputSoapObject(request);
        HttpTransportSE transporte = new HttpTransportSE(URL);
        try {
            transporte.call(SOAP_ACTION, envelope);
            if (envelope.getResponse() instanceof SoapObject) {
                SoapObject cs = (SoapObject)envelope.getResponse();
                TagTO tagTO = new TagTO();
                if (cs.hasProperty("idTag")){
                    tagTO.setTagId(Integer.parseInt(cs.getProperty("idTag").toString()));
                }

                if (cs.hasProperty("nombreTag")){
                    tagTO.setNombreTag(cs.getProperty("nombreTag").toString());
                }
                listaRespuesta.add(tagTO);
            }else{
                Vector<SoapObject> rs=(Vector<SoapObject>)envelope.getResponse();
                if(rs!=null){
                    for (SoapObject cs : rs) {
                        TagTO tagTO = new TagTO();
                        if (cs.hasProperty("idTag")){
                            tagTO.setTagId(Integer.parseInt(cs.getProperty("idTag").toString()));
                        }

                        if (cs.hasProperty("nombreTag")){
                            tagTO.setNombreTag(cs.getProperty("nombreTag").toString());
                        }
                        listaRespuesta.add(tagTO);
                    }
                }
            }
        } catch (Exception e) {
            // Failures are printed and the tags collected so far are returned. An affiliate with
            // no tags cannot be told apart from a failed call.
            e.printStackTrace();
        }
        return listaRespuesta;
    }



}
