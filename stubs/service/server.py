#!/usr/bin/env python3
"""Stand-in for the app's JSON web service (getContent.asmx/<method>), answering from data.json.

It is reached as the JVM's HTTP proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), so it is
sent whole URLs and answers every host the app names, dispatching on the method name alone. Any
other path (the images) gets a small placeholder PNG. HTTPS requests (-Dhttps.proxyHost and
-Dhttps.proxyPort, the same port) ask it for a tunnel; it ends their TLS itself with a self-signed
certificate for HTTPS_HOSTS, made at start by openssl and written to CERT_FILE for the client to trust.

    python3 stubs/service/server.py [PORT [CERT_FILE]]     (default 8089, dan-app-stand-in.pem in the temp folder)
"""
import datetime
import json
import math
import os
import ssl
import struct
import subprocess
import sys
import tempfile
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), 'data.json'), encoding='utf-8') as f:
    DATA = json.load(f)


def placeholder_png(size=16, rgb=(0x9e, 0x9e, 0x9e)):
    def chunk(kind, body):
        return struct.pack('>I', len(body)) + kind + body + struct.pack('>I', zlib.crc32(kind + body))
    rows = (b'\x00' + bytes(rgb) * size) * size
    header = struct.pack('>IIBBBBB', size, size, 8, 2, 0, 0, 0)
    return b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', header) + chunk(b'IDAT', zlib.compress(rows)) + chunk(b'IEND', b'')


PNG = placeholder_png()

HTTPS_HOSTS = ['dienste.example']


def tls_context(cert_file):
    key_file = cert_file + '.key'
    subprocess.run(['openssl', 'req', '-x509', '-newkey', 'rsa:2048', '-nodes', '-days', '7',
                    '-subj', '/CN=' + HTTPS_HOSTS[0], '-addext', 'subjectAltName=' + ','.join('DNS:' + h for h in HTTPS_HOSTS),
                    '-keyout', key_file, '-out', cert_file], check=True, capture_output=True)
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(cert_file, key_file)
    return context


def date_text(days_from_today):
    return (datetime.date.today() + datetime.timedelta(days=days_from_today)).strftime('%d.%m.%Y')


def parse_date(text):
    return datetime.datetime.strptime(text, '%d.%m.%Y').date()


def distance_km(lat1, lon1, lat2, lon2):
    p1, p2 = math.radians(lat1), math.radians(lat2)
    a = math.sin((p2 - p1) / 2) ** 2 + math.cos(p1) * math.cos(p2) * math.sin(math.radians(lon2 - lon1) / 2) ** 2
    return 2 * 6371 * math.asin(math.sqrt(a))


def contact_rows(contacts, lat, lon, max_rad=None):
    """Contact list rows; with a position (lat and lon not both 0), nearest first with dist from it."""
    rows = []
    for c in contacts:
        row = {'itemid': c['id'], 'title': c['title'], 'dist': '', 'previewimage': c['preview'],
               'lat': c['lat'], 'lon': c['lon']}
        km = 0.0
        if lat or lon:
            km = distance_km(lat, lon, c['lat'], c['lon'])
            if max_rad is not None and km > max_rad:
                continue
            row['dist'] = '%.1f km' % km
        rows.append((km, row))
    rows.sort(key=lambda r: r[0])
    return [row for _, row in rows]


def event_row(e):
    return {'globalid': e['globalid'], 'title': e['title'], 'description': e['description'],
            'DateFrom': date_text(e['day']), 'DateTo': date_text(e.get('lastDay', e['day'])),
            'TimeFromFormatiert': e['from'], 'TimeToFormatiert': e['to']}


def answer(method, q):
    arg = lambda name, default='': q.get(name, [default])[0]
    number = lambda name: float(arg(name, '0') or 0)
    if method == 'getTabsByTabId':
        return 'getTabsByTabId', DATA['tabs'].get(arg('tabid'), [])
    if method == 'getNewsByTabId':
        cats = [c for c in arg('catIds').split(',') if c]
        news = [{k: n[k] for k in ('globalid', 'title', 'description', 'date')} for n in DATA['news']
                if n['tab'] == arg('tabid') and (not cats or n['cat'] in cats)]
        return 'getNewsByTabId', news or [{'globalid': '', 'title': 'NoNews', 'description': '', 'date': ''}]
    if method == 'getDetailByItemId':
        items = DATA['news'] + [dict(e, date=date_text(e['day'])) for e in DATA['events']]
        return 'getDetailByItemId', [{'globalid': i['globalid'], 'title': i['title'], 'description': i['html'],
                                      'date': i['date'], 'imageUrl': i['imageUrl']}
                                     for i in items if i['globalid'] == arg('globalid')]
    if method == 'getShopDetailByItemId':
        # The service swaps the position's names; ConstantsRepository records the same.
        return 'getContactByItemId', [{'ItemID': c['id'], 'company': c['title'], 'text': c['text'],
                                       'contact': c['contact'], 'openings': c['openings'],
                                       'PreviewImage': c['preview'], 'images': c['images'],
                                       'longitude': c['lat'], 'latitude': c['lon'], 'newsCat': c['newsCat']}
                                      for c in DATA['contacts'] if c['id'] == arg('ItemId')]
    if method == 'aroundMeContact':
        contacts = [c for c in DATA['contacts'] if arg('tabid') in c['tabs']]
        return 'aroundMeContact', contact_rows(contacts, number('lat'), number('lon'), number('maxRad'))
    if method == 'searchContact':
        contacts = [c for c in DATA['contacts'] if arg('q').lower() in c['title'].lower()]
        return 'searchResult', contact_rows(contacts, number('lat'), number('lon'))
    if method == 'eventSearch':
        first, last = parse_date(arg('rqStartDate')), parse_date(arg('rqEndDate'))
        events = sorted((e for e in DATA['events'] if e['modulid'] == arg('modulid')), key=lambda e: e['day'])
        return 'eventSearch', [event_row(e) for e in events
                               if first <= datetime.date.today() + datetime.timedelta(days=e['day']) <= last]
    return None


class Handler(BaseHTTPRequestHandler):
    def do_CONNECT(self):
        """Opens an HTTPS request's tunnel and ends its TLS here; the request inside it comes next."""
        self.send_response(200)
        self.end_headers()
        self.connection = self.server.tls.wrap_socket(self.connection, server_side=True)
        self.rfile = self.connection.makefile('rb')
        self.wfile = self.connection.makefile('wb')
        self.close_connection = False

    def do_GET(self):
        url = urlsplit(self.path)
        try:
            result = answer(url.path.rsplit('/', 1)[-1], parse_qs(url.query, keep_blank_values=True))
        except (KeyError, ValueError) as e:
            self.send_error(400, str(e))
            return
        if result is None:
            body, kind = PNG, 'image/png'
        else:
            body, kind = json.dumps({result[0]: result[1]}, ensure_ascii=False).encode('utf-8'), 'application/json; charset=utf-8'
        self.send_response(200)
        self.send_header('Content-Type', kind)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == '__main__':
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8089
    cert_file = sys.argv[2] if len(sys.argv) > 2 else os.path.join(tempfile.gettempdir(), 'dan-app-stand-in.pem')
    tls = tls_context(cert_file)
    server = ThreadingHTTPServer(('127.0.0.1', port), Handler)
    server.tls = tls
    print('service stand-in on 127.0.0.1:%d, its certificate in %s' % (port, cert_file), flush=True)
    server.serve_forever()
