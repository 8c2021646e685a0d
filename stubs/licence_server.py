#!/usr/bin/env python3
"""Stand-in for the licence server (a host this machine lacks): the SOAP service registerService.

The program's activation (common/RegisterAccount.register -> active/WSClient.call) reads the
WSDL at http://HOST:PORT/service/registerService?wsdl with JAX-WS (Service.create, then a
Dispatch<SOAPMessage> in MESSAGE mode on port RegisterWebservicesPort), POSTs a SOAP 1.1
envelope whose body is <register> with userName, passWord, cid and processorId, and reads the
text of the first <result> of the reply as JSON {code, content, reason}.
This stand-in ALWAYS refuses: every register gets {"code":403,"reason":"激活码 <cid> 无效"}; a
code other than 200/201/300 makes the program show the server's reason.
It has no success path. GET / answers 200 "ok" (for the network check DOSCommand.isWeb).
Each request is printed (the password as its length only).

Usage: python3 stubs/licence_server.py [PORT [HOST]]   (default 8009 on 127.0.0.1; PORT 0 takes a
free port; the first line printed names the address)
"""
import datetime
import json
import sys
import xml.etree.ElementTree as ET
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from xml.sax.saxutils import escape

NS = "http://www.vendor.example"  # RegisterAccount's targetNamespace
PATH = "/service/registerService"
SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/"
FIELDS = ("userName", "passWord", "cid", "processorId")

WSDL = """<?xml version="1.0" encoding="UTF-8"?>
<definitions xmlns="http://schemas.xmlsoap.org/wsdl/" xmlns:soap="http://schemas.xmlsoap.org/wsdl/soap/"
    xmlns:xsd="http://www.w3.org/2001/XMLSchema" xmlns:tns="{ns}" targetNamespace="{ns}" name="registerService">
  <types>
    <xsd:schema targetNamespace="{ns}">
      <xsd:element name="register" type="tns:register"/>
      <xsd:element name="registerResponse" type="tns:registerResponse"/>
      <xsd:complexType name="register">
        <xsd:sequence>{fields}</xsd:sequence>
      </xsd:complexType>
      <xsd:complexType name="registerResponse">
        <xsd:sequence><xsd:element name="result" type="xsd:string" minOccurs="0"/></xsd:sequence>
      </xsd:complexType>
    </xsd:schema>
  </types>
  <message name="register"><part name="parameters" element="tns:register"/></message>
  <message name="registerResponse"><part name="parameters" element="tns:registerResponse"/></message>
  <portType name="RegisterWebservices">
    <operation name="register">
      <input message="tns:register"/>
      <output message="tns:registerResponse"/>
    </operation>
  </portType>
  <binding name="RegisterWebservicesPortBinding" type="tns:RegisterWebservices">
    <soap:binding transport="http://schemas.xmlsoap.org/soap/http" style="document"/>
    <operation name="register">
      <soap:operation soapAction=""/>
      <input><soap:body use="literal"/></input>
      <output><soap:body use="literal"/></output>
    </operation>
  </binding>
  <service name="registerService">
    <port name="RegisterWebservicesPort" binding="tns:RegisterWebservicesPortBinding">
      <soap:address location="{address}"/>
    </port>
  </service>
</definitions>
"""

ENVELOPE = """<?xml version="1.0" encoding="UTF-8"?>
<S:Envelope xmlns:S="{soap}"><S:Body>{body}</S:Body></S:Envelope>"""


def log(text):
    stamp = datetime.datetime.now().isoformat(sep=" ", timespec="seconds")
    print(f"[{stamp}] {text}", flush=True)


class Handler(BaseHTTPRequestHandler):
    def reply(self, status, body, ctype):
        data = body.encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        log(f"GET {self.path} from {self.client_address[0]}")
        if self.path == "/":
            self.reply(200, "ok", "text/plain; charset=utf-8")
        elif self.path.split("?")[0] == PATH and self.path.lower().endswith("?wsdl"):
            address = f"http://{self.server.server_address[0]}:{self.server.server_port}{PATH}"
            fields = "".join(f'<xsd:element name="{f}" type="xsd:string" minOccurs="0"/>' for f in FIELDS)
            self.reply(200, WSDL.format(ns=NS, fields=fields, address=address), "text/xml; charset=utf-8")
        else:
            self.reply(404, "not found", "text/plain; charset=utf-8")

    def do_POST(self):
        raw = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        log(f"POST {self.path} from {self.client_address[0]} SOAPAction={self.headers.get('SOAPAction')!r}")
        if self.path.split("?")[0] != PATH:
            self.reply(404, "not found", "text/plain; charset=utf-8")
            return
        try:
            body = ET.fromstring(raw).find(f"{{{SOAP_NS}}}Body")
            op = body[0]
        except (ET.ParseError, TypeError, IndexError) as e:
            log(f"  bad request: {e}")
            fault = ("<S:Fault><faultcode>S:Client</faultcode>"
                     f"<faultstring>{escape(str(e))}</faultstring></S:Fault>")
            self.reply(500, ENVELOPE.format(soap=SOAP_NS, body=fault), "text/xml; charset=utf-8")
            return
        name = op.tag.rsplit("}", 1)[-1]
        params = {c.tag.rsplit("}", 1)[-1]: (c.text or "") for c in op}
        shown = {k: (f"<{len(v)} chars>" if k == "passWord" else v) for k, v in params.items()}
        log(f"  {name} {shown}")
        # always a refusal: there is no success path in this stand-in
        refusal = {"code": 403, "reason": f"激活码 {params.get('cid', '')} 无效"}
        result = json.dumps(refusal, ensure_ascii=False, separators=(",", ":"))
        log(f"  reply {result}")
        resp = f'<ns2:{name}Response xmlns:ns2="{NS}"><result>{escape(result)}</result></ns2:{name}Response>'
        self.reply(200, ENVELOPE.format(soap=SOAP_NS, body=resp), "text/xml; charset=utf-8")

    def log_message(self, format, *args):
        pass  # each request is printed by log() above


def main(argv):
    port = int(argv[1]) if len(argv) > 1 else 8009
    host = argv[2] if len(argv) > 2 else "127.0.0.1"
    server = ThreadingHTTPServer((host, port), Handler)
    log(f"licence server stand-in on http://{host}:{server.server_port}{PATH}?wsdl (always refuses)")
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()


if __name__ == "__main__":
    main(sys.argv)
